package amazon.speech.simclient.display;

/** Defines the possible outcomes of a AlexaWindowInstance update request. */
public enum WindowInstanceUpdateResult {

    /** Indicate the AlexaWindowInstance update was successfully completed. */
    SUCCESS(false),

    /**
     * Indicate the AlexaWindowInstance update failed because of an internal error.
     */
    INTERNAL_ERROR(true),

    /**
     * Indicate the AlexaWindowInstance update failed because of invalid request data, for instance:
     * empty, inconsistent or malformed message content.
     */
    INVALID_INPUT(false),

    /**
     * Indicate the AlexaWindowInstance update failed because creator of the AlexaWindowInstance
     * did not have enough permission to make this call.
     */
    FORBIDDEN_REQUEST(false),

    /**
     * Used when the service sends a name that matches no constant. Constant names are the wire
     * format, so renaming one breaks valueOf.
     */
    UNSUPPORTED_RESULT(false);

    /**
     * Of the constants, only INTERNAL_ERROR sets this to true.
     */
    private boolean mIsRetryable;

    private WindowInstanceUpdateResult(final boolean isRetryable) {
        mIsRetryable = isRetryable;
    }

}
