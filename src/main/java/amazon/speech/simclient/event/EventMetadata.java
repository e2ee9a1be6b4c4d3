/*
 * Holds the header fields of one event and converts them to and from a Bundle for the event Binder
 * call. Instances come only from Builder.build, which requires a namespace and a name; the
 * two-argument constructor is a shortcut through the same builder. toBundle writes all ten fields
 * under fixed keys, and fromBundle reads those keys back through the builder. A round trip
 * therefore keeps every field as long as both sides use the same key strings.
 */
package amazon.speech.simclient.event;

import android.os.Bundle;

/**
 * Header of an event sent to the voice service: namespace and name, and the optional fields the
 * service adds to the event or uses for its metrics.
 */
public class EventMetadata {
    /**
     * Bundle keys shared by toBundle and fromBundle. Changing one means bundles written with the
     * old key read back as defaults.
     */
    private static final String KEY_NAMESPACE = "namespace";
    private static final String KEY_NAME = "name";
    private static final String KEY_LABEL = "label";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_PRESENTATION_URI = "presentationUri";
    private static final String KEY_INSTANCE = "instance";
    private static final String KEY_INCLUDE_DEVICE_CONTEXT = "includeDeviceContext";
    private static final String KEY_PAYLOAD_VERSION = "payloadVersion";
    private static final String KEY_CORRELATION_TOKEN = "correlationToken";
    private static final String KEY_ENDPOINT = "endpoint";

    private final String mNamespace;
    private final String mName;
    private final String mLabel;
    /**
     * Zero when never set, because Builder leaves it at the long default.
     */
    private final long mTimestamp;
    private final String mPresentationUri;
    private final String mInstance;
    /**
     * False unless the builder set it.
     */
    private final boolean mIncludeDeviceContext;
    private final String mPayloadVersion;
    private final String mCorrelationToken;
    private final Endpoint mEndpoint;

    /**
     * Copies the builder's fields, so later builder changes do not affect this instance.
     */
    private EventMetadata(Builder builder) {
        mNamespace = builder.mNamespace;
        mName = builder.mName;
        mLabel = builder.mLabel;
        mTimestamp = builder.mTimestamp;
        mPresentationUri = builder.mPresentationUri;
        mInstance = builder.mInstance;
        mIncludeDeviceContext = builder.mIncludeDeviceContext;
        mPayloadVersion = builder.mPayloadVersion;
        mCorrelationToken = builder.mCorrelationToken;
        mEndpoint = builder.mEndpoint;
    }

    /**
     * build throws IllegalStateException when either argument is null.
     */
    public EventMetadata(String namespace, String name) {
        this(new Builder().setNamespace(namespace).setName(name));
    }

    public String getNamespace() {
        return mNamespace;
    }

    public String getName() {
        return mName;
    }

    public String getLabel() {
        return mLabel;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public String getPresentationUri() {
        return mPresentationUri;
    }

    public String getInstance() {
        return mInstance;
    }

    public boolean getIncludeDeviceContext() {
        return mIncludeDeviceContext;
    }

    public String getPayloadVersion() {
        return mPayloadVersion;
    }

    public String getCorrelationToken() {
        return mCorrelationToken;
    }

    public Endpoint getEndpoint() {
        return mEndpoint;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_NAMESPACE, mNamespace);
        bundle.putString(KEY_NAME, mName);
        bundle.putString(KEY_LABEL, mLabel);
        bundle.putLong(KEY_TIMESTAMP, mTimestamp);
        bundle.putString(KEY_PRESENTATION_URI, mPresentationUri);
        bundle.putString(KEY_INSTANCE, mInstance);
        bundle.putBoolean(KEY_INCLUDE_DEVICE_CONTEXT, mIncludeDeviceContext);
        bundle.putString(KEY_PAYLOAD_VERSION, mPayloadVersion);
        bundle.putString(KEY_CORRELATION_TOKEN, mCorrelationToken);
        // Stored with putSerializable, so the Endpoint travels by Java serialization; null is
        // allowed.
        bundle.putSerializable(KEY_ENDPOINT, mEndpoint);
        return bundle;
    }

    /**
     * Missing keys read as defaults: null for strings, 0 for the timestamp and false for
     * includeDeviceContext. A bundle without a namespace or name makes build throw
     * IllegalStateException.
     */
    public static EventMetadata fromBundle(Bundle bundle) {
        return new Builder()
                .setNamespace(bundle.getString(KEY_NAMESPACE))
                .setName(bundle.getString(KEY_NAME))
                .setLabel(bundle.getString(KEY_LABEL))
                .setTimestamp(bundle.getLong(KEY_TIMESTAMP))
                .setPresentationUri(bundle.getString(KEY_PRESENTATION_URI))
                .setInstance(bundle.getString(KEY_INSTANCE))
                .setIncludeDeviceContext(bundle.getBoolean(KEY_INCLUDE_DEVICE_CONTEXT))
                .setPayloadVersion(bundle.getString(KEY_PAYLOAD_VERSION))
                .setCorrelationToken(bundle.getString(KEY_CORRELATION_TOKEN))
                .setEndpoint((Endpoint) bundle.getSerializable(KEY_ENDPOINT))
                .build();
    }

    @Override
    public String toString() {
        // Leaves out timestamp, includeDeviceContext, payloadVersion and endpoint. For example:
        // EventMetadata{Alerts#SetAlert, label=null, instance=null, presentationUri=null,
        // correlationToken=null}.
        return "EventMetadata{" + mNamespace + "#" + mName + ", label=" + mLabel + ", instance=" + mInstance
                + ", presentationUri=" + mPresentationUri + ", correlationToken=" + mCorrelationToken + "}";
    }

    /**
     * Mutable and reusable: each setter returns this for chaining, and nothing is checked until
     * build.
     */
    public static class Builder {
        private String mNamespace;
        private String mName;
        private String mLabel;
        private long mTimestamp;
        private String mPresentationUri;
        private String mInstance;
        private boolean mIncludeDeviceContext;
        private String mPayloadVersion;
        private String mCorrelationToken;
        private Endpoint mEndpoint;

        public Builder setNamespace(String namespace) {
            mNamespace = namespace;
            return this;
        }

        public Builder setName(String name) {
            mName = name;
            return this;
        }

        public Builder setLabel(String label) {
            mLabel = label;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            mTimestamp = timestamp;
            return this;
        }

        public Builder setPresentationUri(String presentationUri) {
            mPresentationUri = presentationUri;
            return this;
        }

        public Builder setInstance(String instance) {
            mInstance = instance;
            return this;
        }

        public Builder setIncludeDeviceContext(boolean includeDeviceContext) {
            mIncludeDeviceContext = includeDeviceContext;
            return this;
        }

        public Builder setPayloadVersion(String payloadVersion) {
            mPayloadVersion = payloadVersion;
            return this;
        }

        public Builder setCorrelationToken(String correlationToken) {
            mCorrelationToken = correlationToken;
            return this;
        }

        public Builder setEndpoint(Endpoint endpoint) {
            mEndpoint = endpoint;
            return this;
        }

        public EventMetadata build() {
            // Only null is rejected; empty strings pass this check.
            if (mNamespace == null || mName == null) {
                throw new IllegalStateException("Event namespace and name are required");
            }
            return new EventMetadata(this);
        }
    }
}
