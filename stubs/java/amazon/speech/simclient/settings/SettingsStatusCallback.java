// Stand-in for the voice-service settings client's change callback (amazon.speech.simclient.settings).
package amazon.speech.simclient.settings;

public interface SettingsStatusCallback {
    void onSettingChanged(SettingData data);
}
