package com.amazon.fwp.service

import android.content.ComponentName
import android.content.Context

/**
 * Service client bound to the FWP app service; it unbinds when the service disconnects.
 *
 * @param context The context used for the connection.
 */
class FWPAppServiceClient(context: Context) : ServiceClient<IFWPApp>(
    context,
    LAUNCH_INTENT,
    { IFWPApp.Stub.asInterface(it) },
    Context.BIND_AUTO_CREATE or Context.BIND_ALLOW_OOM_MANAGEMENT or Context.BIND_WAIVE_PRIORITY
) {
    // Binds with auto-create but waives priority, so the bound service can be reclaimed under
    // memory pressure.
    companion object {
        private const val LAUNCH_INTENT = "com.amazon.fwp.FWPService"
    }

    // Unbinds after a disconnect instead of waiting for the system to rebind.
    override fun onServiceDisconnected(name: ComponentName) {
        super.onServiceDisconnected(name)
        unbindService()
    }
}
