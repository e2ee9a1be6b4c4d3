package com.amazon.multimodal.widgets.api.v3

import amazon.speech.simclient.directive.Directive
import amazon.speech.simclient.directive.DirectiveIntent
import android.content.Context
import android.content.Intent
import android.os.Parcel
import com.amazon.fwp.service.DirectiveRouterServiceClient
import com.amazon.fwp.service.IDirectiveRouter
import com.amazon.fwp.service.callback.DirectiveCallback
import com.amazon.fwp.service.callback.IPCDirectiveCallback
import com.amazon.multimodal.sharedutils.LogUtils

/**
 * Represents a client for the Directive Router Service.
 *
 * @see Client
 */
class DirectiveRouterClient (directiveRouterServiceClient: DirectiveRouterServiceClient,
                             private val directiveCallbacks: HashMap<String, Pair<DirectiveCallback, IPCDirectiveCallback>>) :
    Client<IDirectiveRouter>(directiveRouterServiceClient) {
    constructor(context: Context) : this(DirectiveRouterServiceClient(context), HashMap<String, Pair<DirectiveCallback, IPCDirectiveCallback>>())

    /**
     * Every stored registration is replayed on each connect, because the map outlives a binding.
     * The replay is posted to the handler thread, so it may run after super.onConnect has notified
     * listeners.
     */
    override fun onConnect() {
       runWithBinder {
           synchronized(this) {
               directiveCallbacks.forEach { entry ->
                   it.register(entry.key, entry.value.second)
               }
           }
       }

        super.onConnect()
    }

    /**
     * Registers a callback to receive directives for the given instance id.
     *
     * @param instanceId The id under which the callback is registered.
     * @param callback The DirectiveCallback that will be used callback with directives.
     */
    fun register(instanceId: String, callback: DirectiveCallback) {
        synchronized(this) {
            // Wraps the caller's callback and turns each byte payload into intents before passing
            // it on.
            val ipcCallback = object : IPCDirectiveCallback.Stub() {
                override fun onCallbackRegistered(directives: ByteArray) {
                    callback.onCallbackRegistered(
                        fromBytes(directives)
                    )
                }

                override fun handleDirectives(directives: ByteArray) {
                    callback.handleDirectives(
                        fromBytes(directives)
                    )
                }
            }
            // The entry is stored before the binder call, so a registration made while unbound is
            // applied on the next onConnect.
            directiveCallbacks[instanceId] = Pair(callback, ipcCallback)
            runWithBinder {
                it.register(instanceId, ipcCallback)
            }
        }
    }

    /**
     * The bytes hold a parceled typed list of Directive. Each one becomes an Intent with action
     * "namespace_name", e.g. namespace "A" and name "B" give "A_B". Any parse error yields an
     * empty list. OutOfMemoryError is an Error, so it needs its own catch.
     */
    internal fun fromBytes(bytes: ByteArray): List<Intent> {
        return try {
            val parcel = Parcel.obtain()
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            val directiveList = parcel.createTypedArrayList(Directive.CREATOR)
            parcel.recycle()

            directiveList.map { directive ->
                val intent: Intent = DirectiveIntent.toIntent(directive)
                intent.action = "${directive.namespace}_${directive.name}"
                intent
            }
        } catch (e: OutOfMemoryError) {
            LogUtils.wtf(this, "Ran out of memory when parsing intent list")
            emptyList()
        } catch (e: IllegalStateException) {
            LogUtils.wtf(this, "Could not parse directive")
            emptyList()
        } catch (e: IllegalArgumentException) {
            LogUtils.wtf(this, "Directive is null")
            emptyList()
        } catch (e: Exception) {
            LogUtils.wtf(this, "An unexpected error occurred: ${e.message}")
            emptyList()
        }
    }

    /**
     * Unregisters the callback registered for the given instance id.
     *
     * @param instanceId The id under which the callback was registered.
     */
    fun unregister(instanceId: String) {
        // The entry is removed whether or not the service is bound, so onConnect does not
        // register it again.
        synchronized(this) { directiveCallbacks.remove(instanceId) }
        runWithBinder {
            synchronized(this) {
                it.unregister(instanceId)
            }
        }
    }
}
