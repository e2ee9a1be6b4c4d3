package amazon.speech.simclient.presentation;

/**
 * Told the presentation service's answer to a request of {@link AlexaPresentationClient}.
 */
public interface OnPresentationCallback {
    void onResult(PresentationCallbackResult result);
}
