package amazon.speech.simclient.event;

/**
 * Told the result of one event sent with {@link EventClient#sendEvent}.
 */
public interface EventStatusCallback {
    void onResult(EventResult result);
}
