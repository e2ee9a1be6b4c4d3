// Stand-in for the voice service's settings client (amazon.speech.simclient.settings), which is not
// available here. Smallest shape the layout part calls (the voice part owns amazon.speech.*; the
// lead unions). Setting values come from Settings.Global "alexa_setting_<name>" (1 = true).
package amazon.speech.simclient.settings;

public interface SettingsStatusCallback {

    void onSettingChanged(Setting data);
}
