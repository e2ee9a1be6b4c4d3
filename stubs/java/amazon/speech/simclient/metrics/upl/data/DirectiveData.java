// Stand-in for the voice-service UPL data of one directive (amazon.speech.simclient.metrics.upl.data).
package amazon.speech.simclient.metrics.upl.data;

public class DirectiveData {
    private String mNamespace;
    private String mName;
    private String mChannel;
    private long mFirstByteTimestamp;
    private long mParseCompleteTimestamp;
    private long mDispatchTimestamp;

    public DirectiveData setNamespace(String namespace) {
        mNamespace = namespace;
        return this;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public DirectiveData setName(String name) {
        mName = name;
        return this;
    }

    public String getName() {
        return mName;
    }

    public DirectiveData setChannel(String channel) {
        mChannel = channel;
        return this;
    }

    public String getChannel() {
        return mChannel;
    }

    public DirectiveData setFirstByteTimestamp(long timestamp) {
        mFirstByteTimestamp = timestamp;
        return this;
    }

    public long getFirstByteTimestamp() {
        return mFirstByteTimestamp;
    }

    public DirectiveData setParseCompleteTimestamp(long timestamp) {
        mParseCompleteTimestamp = timestamp;
        return this;
    }

    public long getParseCompleteTimestamp() {
        return mParseCompleteTimestamp;
    }

    public DirectiveData setDispatchTimestamp(long timestamp) {
        mDispatchTimestamp = timestamp;
        return this;
    }

    public long getDispatchTimestamp() {
        return mDispatchTimestamp;
    }
}
