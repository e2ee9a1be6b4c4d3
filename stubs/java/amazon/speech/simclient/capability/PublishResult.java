// Stand-in for the voice-service capability client's publish results (amazon.speech.simclient.capability).
package amazon.speech.simclient.capability;

public enum PublishResult {
    SUCCESS,
    SUCCESS_NOOP,
    INVALID_INPUT,
    ERROR
}
