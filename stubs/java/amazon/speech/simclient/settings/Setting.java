// Stand-in for the voice service's settings client (amazon.speech.simclient.settings), which is not
// available here. Smallest shape the layout part calls (the voice part owns amazon.speech.*; the
// lead unions). Setting values come from Settings.Global "alexa_setting_<name>" (1 = true).
package amazon.speech.simclient.settings;

/** One named setting value. */
public class Setting {
    private final String mName;
    private final String mValue;

    public Setting(String name, String value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public boolean asBoolean() {
        return "1".equals(mValue) || "true".equalsIgnoreCase(mValue);
    }

    @Override
    public String toString() {
        return mName + "=" + mValue;
    }
}
