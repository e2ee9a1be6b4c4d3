package amazon.speech.simclient.presentation;

/**
 * Told when the presentation service's binder dies.
 */
public interface OnServiceDisconnect {
    void onDisconnect();
}
