// Stand-in for the voice-service capability client's publish callback (amazon.speech.simclient.capability).
package amazon.speech.simclient.capability;

public interface PublishCallback {
    void onResult(PublishResult result);
}
