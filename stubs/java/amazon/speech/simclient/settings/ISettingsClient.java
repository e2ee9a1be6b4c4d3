// Stand-in for the voice-service settings client's interface (amazon.speech.simclient.settings).
package amazon.speech.simclient.settings;

import amazon.speech.simclient.common.InvocationStatus;

public interface ISettingsClient {
    InvocationStatus registerCallback(String settingName, SettingsStatusCallback callback, boolean sendCurrentValue);

    InvocationStatus unregisterCallback(String settingName, SettingsStatusCallback callback);

    void teardown();
}
