// Stand-in for the voice-service settings client's setting value (amazon.speech.simclient.settings).
package amazon.speech.simclient.settings;

public class SettingData {
    private final String mName;
    private final String mValue;

    public SettingData(String name, String value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public String asString() {
        return mValue;
    }

    public boolean asBoolean() {
        return Boolean.parseBoolean(mValue);
    }

    @Override
    public String toString() {
        return mName + "=" + mValue;
    }
}
