package amazon.speech.simclient.endpointstate;

/**
 * Result the endpoint-state service reports for an update or a retrieval.
 */
public enum StateResult {
    SUCCESS,
    FAILURE,
    INVALID_INPUT,
    NOT_FOUND,
    UNSUPPORTED_RESULT
}
