package com.amazon.multimodal.widgets.api.v3

import android.content.Context
import com.amazon.fwp.service.IDirectiveRouter

/**
 * Manages a shared DirectiveRouterClient.
 *
 * Use the [init] method to initialize the the client connector with the client that will be used
 * between multiple clients.  Use the [connect] method to get the client.
 */
class DirectiveRouterClientConnector {
    /**
     * Process-wide shared connector. init() has effect only once until destroy(), and it enables
     * reconnecting on service disconnect.
     */
    companion object : ClientConnector<IDirectiveRouter>() {
        fun init(context: Context) {
            super.init(DirectiveRouterClient(context), true)
        }

        fun connect(callback: DirectiveRouterClientConnectorCallback) {
            // Unchecked cast because of erasure. The client delivered is the DirectiveRouterClient
            // given to init.
            super.connect(callback as ClientConnectorCallback<Client<IDirectiveRouter>>)
        }

        fun removeCallback(callback: DirectiveRouterClientConnectorCallback) {
            super.removeCallback(callback as ClientConnectorCallback<Client<IDirectiveRouter>>)
        }
    }
}
