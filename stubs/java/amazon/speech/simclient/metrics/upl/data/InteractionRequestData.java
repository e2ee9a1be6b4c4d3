// Stand-in for the voice-service UPL request data of a device interaction (amazon.speech.simclient.metrics.upl.data).
package amazon.speech.simclient.metrics.upl.data;

public class InteractionRequestData extends RequestData {
    private long mEventRequestTimestamp;
    private long mInitiationTimestamp;
    private String mInteractionLabel;

    @Override
    public String getType() {
        return "Interaction";
    }

    public InteractionRequestData setEventRequestTimestamp(long timestamp) {
        mEventRequestTimestamp = timestamp;
        return this;
    }

    public long getEventRequestTimestamp() {
        return mEventRequestTimestamp;
    }

    public InteractionRequestData setInitiationTimestamp(long timestamp) {
        mInitiationTimestamp = timestamp;
        return this;
    }

    public long getInitiationTimestamp() {
        return mInitiationTimestamp;
    }

    public InteractionRequestData setInteractionLabel(String label) {
        mInteractionLabel = label;
        return this;
    }

    public String getInteractionLabel() {
        return mInteractionLabel;
    }
}
