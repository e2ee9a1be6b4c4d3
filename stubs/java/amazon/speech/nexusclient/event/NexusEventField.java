// Stand-in for the Nexus event client's typed fields (amazon.speech.nexusclient.event), which are
// not available here. It has only the members the layout manager's metrics events call.
package amazon.speech.nexusclient.event;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NexusEventField<V> {
    private final String mName;
    private final boolean mNullable;

    protected NexusEventField(String name, boolean nullable) {
        mName = name;
        mNullable = nullable;
    }

    public String getName() {
        return mName;
    }

    /** Writes the value under the field's name; a null value is written only if the field is nullable. */
    protected void addToJson(JSONObject json, V value) throws JSONException {
        if (value != null) {
            json.put(mName, value);
        } else if (mNullable) {
            json.put(mName, JSONObject.NULL);
        }
    }

    public static class LongField extends NexusEventField<Long> {
        public LongField(String name, boolean nullable) {
            super(name, nullable);
        }
    }

    public static class StringField extends NexusEventField<String> {
        public StringField(String name, boolean nullable) {
            super(name, nullable);
        }
    }
}
