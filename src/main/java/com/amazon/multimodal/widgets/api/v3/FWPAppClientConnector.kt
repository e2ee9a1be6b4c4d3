/*
 * The companion object serves as the one IFWPApp ClientConnector for all callers, and init wraps a
 * Context in an FWPAppClient for the base connector.
 */
package com.amazon.multimodal.widgets.api.v3

import android.content.Context
import com.amazon.fwp.service.IFWPApp

class FWPAppClientConnector {
    companion object : ClientConnector<IFWPApp>() {

        fun init(context: Context) {
            val fwpAppClient = FWPAppClient(context)
            super.init(fwpAppClient, false)
        }

        fun connect(callback: FWPAppClientConnectorCallback) {
            // An unchecked cast widens the FWPAppClient callback to the base callback type.
            super.connect(callback as ClientConnectorCallback<Client<IFWPApp>>)
        }

        fun removeCallback(callback: FWPAppClientConnectorCallback) {
            super.removeCallback(callback as ClientConnectorCallback<Client<IFWPApp>>)
        }
    }
}
