/*
 * Hands ServiceClient the router service's action string, a converter from the raw binder to an
 * IDirectiveRouter proxy, and BIND_AUTO_CREATE.
 */
package com.amazon.fwp.service

import android.content.Context

class DirectiveRouterServiceClient(context: Context) : ServiceClient<IDirectiveRouter>(
        context,
        LAUNCH_INTENT,
        { IDirectiveRouter.Stub.asInterface(it) },
        Context.BIND_AUTO_CREATE
) {
    companion object {
        private const val LAUNCH_INTENT = "com.amazon.fwp.service.DirectiveRouterService"
    }
}
