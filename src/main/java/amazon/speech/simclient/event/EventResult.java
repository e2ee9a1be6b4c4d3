package amazon.speech.simclient.event;

/**
 * Result of sending an event to the voice service, as handed to {@link EventStatusCallback}.
 */
public enum EventResult {
    SUCCESS(false),
    SUCCESS_NO_CONTENT(false),
    ALEXA_DISCONNECTED(true),
    TIMEOUT(true),
    THROTTLED(true),
    INTERNAL_ERROR(true),
    SERVER_ERROR(true),
    BAD_REQUEST(false),
    INVALID_AUTH(true),
    CANCELED(false),
    SERVICE_NOT_AVAILABLE(true),
    UNSUPPORTED_RESULT(false);

    private final boolean mRetryable;

    EventResult(boolean retryable) {
        mRetryable = retryable;
    }

    public boolean isRetryable() {
        return mRetryable;
    }
}
