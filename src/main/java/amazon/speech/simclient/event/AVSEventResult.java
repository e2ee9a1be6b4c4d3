package amazon.speech.simclient.event;

/**
 * Each constant's boolean marks whether the event will be retried. CANCELED and BAD_REQUEST end
 * the attempt, while PENDING and errors such as TIMEDOUT do not.
 */
public enum AVSEventResult {
    /** The event is still processing */
    PENDING(true),

    /** Success response from AVS server. */
    SUCCESS(false),

    /** Accepted response from AVS server. */
    SUCCESS_ACCEPTED(false),

    /** No-content response from AVS server. */
    SUCCESS_NO_CONTENT(false),

    /** This client is not connected to AVS. */
    NOT_CONNECTED(true),

    NOT_SYNCHRONIZED(true),

    /** Timeout while talking to AVS server. */
    TIMEDOUT(true),

    PROTOCOL_ERROR(true),

    INTERNAL_ERROR(true),

    /** Internal error on the AVS server. */
    SERVER_INTERNAL_ERROR_V2(true),

    REFUSED(true),

    /** Event was cancelled. */
    CANCELED(false),

    /** Event was throttled. */
    THROTTLED(true),

    /** Authorization failure at the AVS server. */
    INVALID_AUTH(true),

    BAD_REQUEST(false),

    /** Other errors from AVS server. */
    SERVER_OTHER_ERROR(false);

    // The retry flag is not kept.
    AVSEventResult(boolean willRetry) {}
}
