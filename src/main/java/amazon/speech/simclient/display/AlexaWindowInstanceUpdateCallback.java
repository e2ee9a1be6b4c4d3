package amazon.speech.simclient.display;

/**
 * Told the display service's answer to a window-instance request of {@link AlexaDisplayClient}.
 */
public interface AlexaWindowInstanceUpdateCallback {
    void onResult(WindowInstanceUpdateResult result);
}
