package com.amazon.adssetuservice;

public class AdFetchException extends AdsSetuException {

    public AdFetchException() {
    }

    /**
     * The cause is attached with initCause, which Throwable allows only once. Calling initCause
     * again on this instance throws IllegalStateException.
     */
    public AdFetchException(final Throwable original) {
        super();
        super.initCause(original);
    }

    public AdFetchException(final String msg) {
        super(msg);
    }

    public AdFetchException(final String msg, final Throwable original) {
        super(msg);
        super.initCause(original);
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(final String identifier) {
        this.identifier = identifier;
    }

    public String getOriginalUUID() {
        return originalUUID;
    }

    public void setOriginalUUID(final String originalUUID) {
        this.originalUUID = originalUUID;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(final String statusCode) {
        this.statusCode = statusCode;
    }
    private String identifier;

    private String originalUUID;

    private String statusCode;

    /**
     * Fixed serial version; changing it breaks deserialization of previously serialized instances.
     */
    private static final long serialVersionUID = -1L;
}
