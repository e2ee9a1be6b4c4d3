// Stand-in for the voice service's settings client (amazon.speech.simclient.settings), which is not
// available here. Smallest shape the layout part calls (the voice part owns amazon.speech.*; the
// lead unions). Setting values come from Settings.Global "alexa_setting_<name>" (1 = true).
package amazon.speech.simclient.settings;

import amazon.speech.simclient.common.BaseClient;
import amazon.speech.simclient.common.InvocationStatus;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsClient implements ISettingsClient {
    private static final String TAG = "Stub";
    static final Intent BIND_INTENT = new Intent("amazon.speech.simclient.settings.BIND");

    private final Context mContext;
    private final Map<String, List<SettingsStatusCallback>> mCallbacks = new HashMap<>();

    public SettingsClient(Context context) {
        mContext = context;
    }

    /** True when a settings service answers the bind intent on this device. */
    public static boolean isSettingsServiceAvailable(Context context) {
        return BaseClient.serviceExists(context, BIND_INTENT, null);
    }

    @Override
    public synchronized InvocationStatus registerCallback(String name, SettingsStatusCallback callback, boolean notifyNow) {
        Log.i(TAG, "SettingsClient.registerCallback " + name + " notifyNow=" + notifyNow);
        if (name == null || callback == null) {
            return InvocationStatus.INVALID_INPUT;
        }
        if (!mCallbacks.containsKey(name)) {
            mCallbacks.put(name, new ArrayList<SettingsStatusCallback>());
        }
        mCallbacks.get(name).add(callback);
        if (notifyNow) {
            callback.onSettingChanged(new Setting(name,
                    Settings.Global.getString(mContext.getContentResolver(), "alexa_setting_" + name)));
        }
        return InvocationStatus.SUCCESS;
    }

    @Override
    public synchronized InvocationStatus unregisterCallback(String name, SettingsStatusCallback callback) {
        Log.i(TAG, "SettingsClient.unregisterCallback " + name);
        List<SettingsStatusCallback> callbacks = mCallbacks.get(name);
        return callbacks != null && callbacks.remove(callback) ? InvocationStatus.SUCCESS : InvocationStatus.INVALID_INPUT;
    }

    @Override
    public synchronized void teardown() {
        Log.i(TAG, "SettingsClient.teardown");
        mCallbacks.clear();
    }
}
