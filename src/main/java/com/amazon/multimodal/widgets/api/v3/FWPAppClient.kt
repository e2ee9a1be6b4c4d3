/*
 * Forwards onCreate, with its nullable action, and onDestroy to the IFWPApp binder through
 * runWithBinder of the base Client, which is built over an FWPAppServiceClient.
 */
package com.amazon.multimodal.widgets.api.v3

import android.content.Context
import com.amazon.fwp.service.FWPAppServiceClient
import com.amazon.fwp.service.IFWPApp

class FWPAppClient(fwpServiceClient: FWPAppServiceClient) : Client<IFWPApp>(fwpServiceClient)  {
    constructor(context: Context) : this(FWPAppServiceClient(context))

    fun onCreate(action: String?) {
        runWithBinder { it.onCreate(action) }
    }

    fun onDestroy() {
        runWithBinder { it.onDestroy() }
    }
}
