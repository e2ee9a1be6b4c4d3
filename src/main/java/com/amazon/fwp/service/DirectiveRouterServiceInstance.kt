/*
 * Serves the IDirectiveRouter binder, keeping one IPCDirectiveCallback per instance id and
 * flushing cached directives to it. register stores the callback, passes it whatever
 * DirectiveCache holds on disk, then empties that cache. DirectiveRouterService uses
 * doDirectiveCallback to deliver newly pushed directives. The methods here synchronize on this
 * object, which the service also locks around its push, read and delivery, so callback map changes
 * and cache flushes do not interleave.
 */
package com.amazon.fwp.service

import android.content.Context
import android.os.DeadObjectException
import android.util.Log
import com.amazon.fwp.service.callback.IPCDirectiveCallback
import java.lang.ref.WeakReference
import java.util.HashMap

class DirectiveRouterServiceInstance(context: Context) : IDirectiveRouter.Stub() {

    companion object {
        internal val TAG = "[com.amazon.widgets]${DirectiveRouterServiceInstance::class.java.simpleName}"
    }

    /**
     * Held weakly so this binder does not keep the context alive; register skips the flush once
     * the context is collected.
     */
    private val context: WeakReference<Context> = WeakReference(context)
    private val directiveCallbacks = HashMap<String, IPCDirectiveCallback>()

    @Synchronized override fun register(instanceId: String, callback: IPCDirectiveCallback) {
        // If the DirectiveCallback is the same as it was before, don't do anything.
        if (directiveCallbacks[instanceId] == callback) {
            return;
        }

        directiveCallbacks[instanceId] = callback
        Log.i(TAG, "Registered DirectiveCallback")

        val context = context.get()

        if (context != null) {

            // Forward any cached directives to the newly registered callback.
            doDirectiveCallback(instanceId, {
                val directivesByteArray = DirectiveCache.readFromDisk(context, instanceId)

                if (directivesByteArray != null) {
                    Log.i(TAG, "Forwarding cached directives")
                    // The cache is cleared only after this returns; a DeadObjectException skips
                    // the clear, leaving directives on disk for the next registration.
                    it.onCallbackRegistered(directivesByteArray)

                    DirectiveCache.writeToDisk(context, instanceId, ArrayList())
                } else {
                    Log.i(TAG, "No directives to forward")
                    // An empty serialized list is sent so the client still gets
                    // onCallbackRegistered.
                    it.onCallbackRegistered(DirectiveCache.toBytes(ArrayList()))
                }
            }
            )
        } else {
            Log.e(TAG, "Cannot forward cached directives because context is null")
        }
    }

    @Synchronized override fun unregister(instanceId: String) {
        directiveCallbacks.remove(instanceId)
    }

    // Runs the action on the callback registered for instanceId; a dead callback is dropped.
    @Synchronized
    fun doDirectiveCallback(instanceId: String, action: (IPCDirectiveCallback) -> Unit) {
        // With no callback registered the action is skipped, so the service's directives stay
        // cached until a register.
        directiveCallbacks[instanceId]?.let { callback ->
            try {
                action(callback)
            } catch (e: DeadObjectException) {
                Log.e(TAG, "Could not call directive callback: ${e.message}")
                directiveCallbacks.remove(instanceId)
            }
        }
    }
}
