// Stand-in for the voice-service client library's InvocationStatus (amazon.speech.simclient.common):
// what a client call returned before the service answered.
package amazon.speech.simclient.common;

public enum InvocationStatus {
    SUCCESS,
    INVALID_INPUT,
    REMOTE_EXCEPTION,
    SERVICE_NOT_AVAILABLE
}
