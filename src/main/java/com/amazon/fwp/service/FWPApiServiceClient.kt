/*
 * Binds through ServiceClient with a fixed action string and BIND_AUTO_CREATE, converting the raw
 * binder to an IFWPApi proxy.
 */
package com.amazon.fwp.service

import android.content.Context

class FWPApiServiceClient(context: Context) : ServiceClient<IFWPApi>(
        context,
        LAUNCH_INTENT,
        { IFWPApi.Stub.asInterface(it) },
        Context.BIND_AUTO_CREATE
) {
    companion object {
        private const val LAUNCH_INTENT = "com.amazon.service.fwp.bind"
    }
}
