// Stand-in for the voice-service client library's DirectiveClient (amazon.speech.simclient.directive):
// acknowledges blocking directives to the voice service; here each acknowledgement is logged and kept.
package amazon.speech.simclient.directive;

import amazon.speech.simclient.common.SimClientServiceHandle;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DirectiveClient {
    private static final String TAG = "Stub";
    static final String BIND_ACTION = "amazon.speech.simclient.directive.BIND";

    public static final SimClientServiceHandle<DirectiveClient> HANDLE = new SimClientServiceHandle<DirectiveClient>(
            DirectiveClient.class) {
        @Override
        protected boolean serviceExists(Context context) {
            return true;
        }

        @Override
        protected DirectiveClient createClient(Context context) {
            return new DirectiveClient(context);
        }
    };

    private final List<String> mAcknowledged = new ArrayList<>();

    public DirectiveClient(Context context) {
    }

    public synchronized void acknowledgeDirective(Directive directive) {
        Log.i(TAG, "DirectiveClient.acknowledgeDirective " + directive);
        mAcknowledged.add(directive.getDirectiveId());
    }

    public synchronized List<String> getAcknowledgedDirectiveIds() {
        return new ArrayList<>(mAcknowledged);
    }
}
