// Stand-in for the voice-service UPL request data (amazon.speech.simclient.metrics.upl.data).
package amazon.speech.simclient.metrics.upl.data;

public abstract class RequestData {
    private String mEventId;
    private String mAlexaIntentName;
    private long mLastAudioDirectiveTimestamp;
    private long mLastVisualDirectiveTimestamp;

    public abstract String getType();

    public RequestData setEventId(String eventId) {
        mEventId = eventId;
        return this;
    }

    public String getEventId() {
        return mEventId;
    }

    public RequestData setAlexaIntentName(String alexaIntentName) {
        mAlexaIntentName = alexaIntentName;
        return this;
    }

    public String getAlexaIntentName() {
        return mAlexaIntentName;
    }

    public RequestData setLastAudioDirectiveTimestamp(long timestamp) {
        mLastAudioDirectiveTimestamp = timestamp;
        return this;
    }

    public long getLastAudioDirectiveTimestamp() {
        return mLastAudioDirectiveTimestamp;
    }

    public RequestData setLastVisualDirectiveTimestamp(long timestamp) {
        mLastVisualDirectiveTimestamp = timestamp;
        return this;
    }

    public long getLastVisualDirectiveTimestamp() {
        return mLastVisualDirectiveTimestamp;
    }
}
