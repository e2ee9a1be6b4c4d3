package com.amazon.multimodal.widgets.api.v3;

/**
 * Callback for client connectors
 */
public interface ClientConnectorCallback<T> {

    /**
     * Notifies the caller that the remote client has reconnected.
     *
     * @param client The remote client that has reconnected.
     */
    void onClientReconnect(T client);

    /**
     * Notifies the caller that the remote client is ready.
     *
     * @param client The client that is ready.
     */
    void onClientReady(T client);

    /**
     * Notifies the caller that the client has been disconnected.
     */
    void onClientDisconnected();

    /**
     * Notifies the caller of a failure.
     *
     * @param message Message containing reason for failure.
     */
    void onFailure(String message);

}
