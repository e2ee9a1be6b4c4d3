// Stand-in for the voice-service settings client (amazon.speech.simclient.settings) and the device's settings
// service behind it: settings (such as "connected") are kept in process; the host sets them with
// setSetting(), which tells the registered callbacks. Calls are logged with tag Stub.
package amazon.speech.simclient.settings;

import amazon.speech.simclient.common.InvocationStatus;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsClient implements ISettingsClient {
    private static final String TAG = "Stub";
    private static final Map<String, String> SETTINGS = new HashMap<>();
    private static final Map<String, List<SettingsStatusCallback>> CALLBACKS = new HashMap<>();

    public SettingsClient(Context context) {
    }

    /** The settings service is there when the host has set at least one setting. */
    public static synchronized boolean isSettingsServiceAvailable(Context context) {
        return !SETTINGS.isEmpty();
    }

    /** Sets a setting as the device would, and tells its callbacks. */
    public static void setSetting(String name, String value) {
        List<SettingsStatusCallback> callbacks;
        synchronized (SettingsClient.class) {
            SETTINGS.put(name, value);
            callbacks = new ArrayList<>(CALLBACKS.getOrDefault(name, new ArrayList<>()));
        }
        Log.i(TAG, "Settings " + name + "=" + value);
        for (SettingsStatusCallback callback : callbacks) {
            callback.onSettingChanged(new SettingData(name, value));
        }
    }

    @Override
    public InvocationStatus registerCallback(String settingName, SettingsStatusCallback callback,
            boolean sendCurrentValue) {
        if (settingName == null || callback == null) {
            return InvocationStatus.INVALID_INPUT;
        }
        String current;
        synchronized (SettingsClient.class) {
            CALLBACKS.computeIfAbsent(settingName, name -> new ArrayList<>()).add(callback);
            current = SETTINGS.get(settingName);
        }
        Log.i(TAG, "SettingsClient.registerCallback " + settingName);
        if (sendCurrentValue && current != null) {
            callback.onSettingChanged(new SettingData(settingName, current));
        }
        return InvocationStatus.SUCCESS;
    }

    @Override
    public synchronized InvocationStatus unregisterCallback(String settingName, SettingsStatusCallback callback) {
        synchronized (SettingsClient.class) {
            List<SettingsStatusCallback> callbacks = CALLBACKS.get(settingName);
            if (callbacks == null || !callbacks.remove(callback)) {
                return InvocationStatus.INVALID_INPUT;
            }
        }
        return InvocationStatus.SUCCESS;
    }

    @Override
    public void teardown() {
        Log.i(TAG, "SettingsClient.teardown");
    }
}
