package com.amazon.multimodal.widgets.api.v3

import android.content.Context
import com.amazon.fwp.service.IFWPApi

/**
 * Manages a shared FWPApiClient.
 *
 * Use the [init] method to initialize the the client connector with the client that will be used
 * between multiple clients.  Use the [connect] method to get the client.
 */
class FWPApiClientConnector {
    /**
     * Process-wide shared connector. init() has effect only once until destroy(), and it enables
     * reconnecting on service disconnect.
     */
    companion object : ClientConnector<IFWPApi>() {
        fun init(context: Context) {
            super.init(FWPApiClient(context), true)
        }

        fun connect(callback: FWPApiClientConnectorCallback) {
            // Unchecked cast because of erasure. The client delivered is the one created in init.
            super.connect(callback as ClientConnectorCallback<Client<IFWPApi>>)
        }

        fun removeCallback(callback: FWPApiClientConnectorCallback) {
            super.removeCallback(callback as ClientConnectorCallback<Client<IFWPApi>>)
        }
    }
}
