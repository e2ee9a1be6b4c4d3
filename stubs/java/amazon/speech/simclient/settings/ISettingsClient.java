// Stand-in for the voice service's settings client (amazon.speech.simclient.settings), which is not
// available here. Smallest shape the layout part calls (the voice part owns amazon.speech.*; the
// lead unions). Setting values come from Settings.Global "alexa_setting_<name>" (1 = true).
package amazon.speech.simclient.settings;

import amazon.speech.simclient.common.InvocationStatus;

public interface ISettingsClient {

    /**
     * Registers for changes of one setting; with notifyNow the current value is delivered at once.
     */
    InvocationStatus registerCallback(String name, SettingsStatusCallback callback, boolean notifyNow);

    InvocationStatus unregisterCallback(String name, SettingsStatusCallback callback);

    void teardown();
}
