// Stand-in for the Nexus event client's base event (amazon.speech.nexusclient.event), which is not
// available here: an event of one schema from one producer, written as JSON. It has only the members
// the layout manager's metrics events call.
package amazon.speech.nexusclient.event;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseNexusEvent<T extends BaseNexusEvent<T>> {
    private final String mSchemaId;
    private final String mProducerId;
    private long mTimestamp;

    protected BaseNexusEvent(String schemaId, String producerId) {
        mSchemaId = schemaId;
        mProducerId = producerId;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    /** The envelope: schema, producer and timestamp; subclasses add their fields. */
    public JSONObject toJSON() throws JSONException {
        return new JSONObject()
                .put("schemaId", mSchemaId)
                .put("producerId", mProducerId)
                .put("timestamp", mTimestamp);
    }
}
