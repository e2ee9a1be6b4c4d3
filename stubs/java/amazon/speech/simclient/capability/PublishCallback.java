// Stand-in for the voice-service client library's capability publish callback
// (amazon.speech.simclient.capability): told the result of one publish call.
package amazon.speech.simclient.capability;

public interface PublishCallback {
    void onResult(PublishResult result);
}
