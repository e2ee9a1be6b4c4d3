// Stand-in for the voice-service client library's DirectiveIntent (amazon.speech.simclient.directive):
// reads a Directive from the intent the voice service sends, and writes one into an intent.
package amazon.speech.simclient.directive;

import android.content.Intent;
import android.os.Bundle;

public final class DirectiveIntent {
    static final String EXTRA_DIRECTIVE = "amazon.speech.simclient.directive.DIRECTIVE";

    private DirectiveIntent() {
    }

    /** The directive the intent carries, or null when it carries none. */
    public static Directive fromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        Bundle bundle = intent.getBundleExtra(EXTRA_DIRECTIVE);
        if (bundle == null) {
            return null;
        }
        bundle.setClassLoader(Directive.class.getClassLoader());
        return Directive.fromBundle(bundle);
    }

    /** An intent with action namespace_name that carries the directive. */
    public static Intent toIntent(Directive directive) {
        Intent intent = new Intent(directive.getNamespace() + "_" + directive.getName());
        intent.putExtra(EXTRA_DIRECTIVE, directive.toBundle());
        return intent;
    }
}
