// Stand-in for the voice-service client library's PublishResult (amazon.speech.simclient.capability):
// outcome of publishing device capabilities.
package amazon.speech.simclient.capability;

public enum PublishResult {
    SUCCESS,
    SUCCESS_NOOP,
    FAILURE,
    SERVICE_NOT_AVAILABLE,
    UNSUPPORTED_RESULT
}
