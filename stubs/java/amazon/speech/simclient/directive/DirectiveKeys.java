// Stand-in for the voice-service client library's directive routing keys (amazon.speech.simclient.directive):
// the blocking flag and the string keys (for example "channel") the service put on a directive.
package amazon.speech.simclient.directive;

import android.os.Bundle;

public class DirectiveKeys {
    static final String KEY_BLOCKING = "blocking";

    private final Bundle mKeys;

    public DirectiveKeys(Bundle keys) {
        mKeys = keys != null ? new Bundle(keys) : new Bundle();
    }

    public boolean isBlocking() {
        return mKeys.getBoolean(KEY_BLOCKING, false);
    }

    public String getString(String key, String defaultValue) {
        return mKeys.getString(key, defaultValue);
    }

    Bundle toBundle() {
        return new Bundle(mKeys);
    }
}
