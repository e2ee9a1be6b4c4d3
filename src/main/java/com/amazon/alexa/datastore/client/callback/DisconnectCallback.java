package com.amazon.alexa.datastore.client.callback;

/**
 * Notified once the service connection is unbound.
 */
public interface DisconnectCallback {
    /**
     * Called when connection to the remote service is unbind.
     */
    void onDisconnect();
}
