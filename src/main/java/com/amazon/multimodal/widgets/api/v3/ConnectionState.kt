package com.amazon.multimodal.widgets.api.v3

/**
 * State of a connection
 */
enum class ConnectionState {
    CONNECTING,

    CONNECTED,

    DISCONNECTED,

    /**
     * Set by reconnect(). The following onConnect reports onClientReconnect to callbacks.
     */
    RECONNECTING
}
