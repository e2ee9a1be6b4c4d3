// Stand-in for the voice-service UPL request data of a spoken request (amazon.speech.simclient.metrics.upl.data).
package amazon.speech.simclient.metrics.upl.data;

public class SpeechRequestData extends RequestData {
    private long mWakewordTimestamp;
    private long mEndOfSpeechTimestamp;
    private long mEndPointTimestamp;

    @Override
    public String getType() {
        return "Speech";
    }

    public SpeechRequestData setWakewordTimestamp(long timestamp) {
        mWakewordTimestamp = timestamp;
        return this;
    }

    public long getWakewordTimestamp() {
        return mWakewordTimestamp;
    }

    public SpeechRequestData setEndOfSpeechTimestamp(long timestamp) {
        mEndOfSpeechTimestamp = timestamp;
        return this;
    }

    public long getEndOfSpeechTimestamp() {
        return mEndOfSpeechTimestamp;
    }

    public SpeechRequestData setEndPointTimestamp(long timestamp) {
        mEndPointTimestamp = timestamp;
        return this;
    }

    public long getEndPointTimestamp() {
        return mEndPointTimestamp;
    }
}
