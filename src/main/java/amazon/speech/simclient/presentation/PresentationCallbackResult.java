package amazon.speech.simclient.presentation;

/**
 * Callback result enum for presentation.
 */
public enum PresentationCallbackResult {
    /**
     * The request has been processed successfully
     */
    SUCCESS(false),
    /**
     * A recoverable system error has occurred on the server side.
     */
    INTERNAL_ERROR(true),
    /**
     * The input of the request was invalid.
     */
    INVALID_INPUT(false),
    /**
     * Request was not performed to protect the integrity of the resource.
     */
    FORBIDDEN_REQUEST(false),
    /**
     * Catch all error if the result is not in the list.
     */
    UNSUPPORTED_RESULT(false);

    /**
     * Only INTERNAL_ERROR is marked retryable. Results travel as constant names through valueOf,
     * so renaming a constant changes what is accepted.
     */
    private boolean mIsRetryable;

    PresentationCallbackResult(final boolean isRetryable) {
        mIsRetryable = isRetryable;
    }
}
