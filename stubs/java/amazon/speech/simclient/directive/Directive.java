// Stand-in for the voice-service client library's Directive (amazon.speech.simclient.directive):
// one directive the voice service hands to the app: header fields, JSON payload and routing keys.
package amazon.speech.simclient.directive;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class Directive implements Parcelable {

    public static final Parcelable.Creator<Directive> CREATOR = new Parcelable.Creator<Directive>() {
        @Override
        public Directive createFromParcel(Parcel in) {
            return fromBundle(in.readBundle(Directive.class.getClassLoader()));
        }

        @Override
        public Directive[] newArray(int size) {
            return new Directive[size];
        }
    };

    static final String KEY_NAMESPACE = "namespace";
    static final String KEY_NAME = "name";
    static final String KEY_DIRECTIVE_ID = "directiveId";
    static final String KEY_CORRELATION_TOKEN = "correlationToken";
    static final String KEY_SEQUENCE_ID = "sequenceId";
    static final String KEY_PAYLOAD = "payload";
    static final String KEY_ENDPOINT = "endpoint";
    static final String KEY_PRESENTATION_URI = "presentationUri";
    static final String KEY_KEYS = "keys";

    private final String mNamespace;
    private final String mName;
    private final String mDirectiveId;
    private final String mCorrelationToken;
    private final String mSequenceId;
    private final String mPayload;
    private final String mEndpoint;
    private final String mPresentationUri;
    private final DirectiveKeys mKeys;

    private Directive(Builder builder) {
        mNamespace = builder.mNamespace;
        mName = builder.mName;
        mDirectiveId = builder.mDirectiveId;
        mCorrelationToken = builder.mCorrelationToken;
        mSequenceId = builder.mSequenceId;
        mPayload = builder.mPayload;
        mEndpoint = builder.mEndpoint;
        mPresentationUri = builder.mPresentationUri;
        mKeys = new DirectiveKeys(builder.mKeys);
    }

    public String getNamespace() {
        return mNamespace;
    }

    public String getName() {
        return mName;
    }

    public String getDirectiveId() {
        return mDirectiveId;
    }

    public String getCorrelationToken() {
        return mCorrelationToken;
    }

    public String getSequenceId() {
        return mSequenceId;
    }

    public String getPayload() {
        return mPayload;
    }

    public String getEndpoint() {
        return mEndpoint;
    }

    public String getPresentationUri() {
        return mPresentationUri;
    }

    public DirectiveKeys getKeys() {
        return mKeys;
    }

    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_NAMESPACE, mNamespace);
        bundle.putString(KEY_NAME, mName);
        bundle.putString(KEY_DIRECTIVE_ID, mDirectiveId);
        bundle.putString(KEY_CORRELATION_TOKEN, mCorrelationToken);
        bundle.putString(KEY_SEQUENCE_ID, mSequenceId);
        bundle.putString(KEY_PAYLOAD, mPayload);
        bundle.putString(KEY_ENDPOINT, mEndpoint);
        bundle.putString(KEY_PRESENTATION_URI, mPresentationUri);
        bundle.putBundle(KEY_KEYS, mKeys.toBundle());
        return bundle;
    }

    static Directive fromBundle(Bundle bundle) {
        return new Builder()
                .setNamespace(bundle.getString(KEY_NAMESPACE))
                .setName(bundle.getString(KEY_NAME))
                .setDirectiveId(bundle.getString(KEY_DIRECTIVE_ID))
                .setCorrelationToken(bundle.getString(KEY_CORRELATION_TOKEN))
                .setSequenceId(bundle.getString(KEY_SEQUENCE_ID))
                .setPayload(bundle.getString(KEY_PAYLOAD))
                .setEndpoint(bundle.getString(KEY_ENDPOINT))
                .setPresentationUri(bundle.getString(KEY_PRESENTATION_URI))
                .setKeys(bundle.getBundle(KEY_KEYS))
                .build();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeBundle(toBundle());
    }

    @Override
    public String toString() {
        return "Directive{" + mNamespace + "#" + mName + "#" + mDirectiveId + "}";
    }

    public static class Builder {
        private String mNamespace;
        private String mName;
        private String mDirectiveId;
        private String mCorrelationToken;
        private String mSequenceId;
        private String mPayload;
        private String mEndpoint;
        private String mPresentationUri;
        private Bundle mKeys;

        public Builder setNamespace(String namespace) {
            mNamespace = namespace;
            return this;
        }

        public Builder setName(String name) {
            mName = name;
            return this;
        }

        public Builder setDirectiveId(String directiveId) {
            mDirectiveId = directiveId;
            return this;
        }

        public Builder setCorrelationToken(String correlationToken) {
            mCorrelationToken = correlationToken;
            return this;
        }

        public Builder setSequenceId(String sequenceId) {
            mSequenceId = sequenceId;
            return this;
        }

        public Builder setPayload(String payload) {
            mPayload = payload;
            return this;
        }

        public Builder setEndpoint(String endpoint) {
            mEndpoint = endpoint;
            return this;
        }

        public Builder setPresentationUri(String presentationUri) {
            mPresentationUri = presentationUri;
            return this;
        }

        public Builder setKeys(Bundle keys) {
            mKeys = keys;
            return this;
        }

        public Builder setBlocking(boolean blocking) {
            if (mKeys == null) {
                mKeys = new Bundle();
            }
            mKeys.putBoolean(DirectiveKeys.KEY_BLOCKING, blocking);
            return this;
        }

        public Directive build() {
            return new Directive(this);
        }
    }
}
