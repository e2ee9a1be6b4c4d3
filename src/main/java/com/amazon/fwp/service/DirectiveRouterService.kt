package com.amazon.fwp.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import amazon.speech.simclient.directive.DirectiveIntent
import com.google.gson.GsonBuilder

class DirectiveRouterService : Service() {

    companion object {
        internal val TAG = "[com.amazon.widgets]${DirectiveRouterService::class.java.simpleName}"
    }

    private val directiveRouterServiceInstance = DirectiveRouterServiceInstance(this)

    // This is another entry point where DirectiveRouterService could be notified about new Directive being received.
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent == null) {
            Log.w(TAG, "Starting service with null intent")
            // Every exit returns START_REDELIVER_INTENT, so the system redelivers the intent if
            // the process dies before the command finishes.
            return Service.START_REDELIVER_INTENT
        }

        GsonBuilder().disableHtmlEscaping().create()

        val directiveIntent = DirectiveIntent.fromIntent(intent)

        if (directiveIntent == null) {
            Log.wtf(TAG, "Could not parse intent as DirectiveIntent")
            return Service.START_REDELIVER_INTENT
        }

        val instanceId = directiveIntent.instance

        if (instanceId == null || instanceId.isEmpty()) {
            Log.e(TAG, "Instance id is null")
            return Service.START_REDELIVER_INTENT
        }

        Log.i(TAG, "Parsed instance: $instanceId")

        // The push, the read and the delivery hold the instance lock, so a register on a binder
        // thread cannot clear the cache between them, nor deliver the new directive a second time.
        synchronized(directiveRouterServiceInstance) {
            DirectiveCache.push(this, instanceId, intent)
            // The directive is pushed and then read back, so the callback receives the whole
            // backlog, including this directive.
            val directivesByteArray = DirectiveCache.readFromDisk(this, instanceId)

            if (directivesByteArray != null) {
                // With no callback registered for this instance, nothing runs and the cache stays
                // on disk for register to deliver.
                directiveRouterServiceInstance.doDirectiveCallback(instanceId, {
                    Log.i(TAG, "Forwarding received directive")
                    it.handleDirectives(directivesByteArray)
                    // The cache is cleared only after handleDirectives returns. If the call throws,
                    // the directives stay cached.
                    DirectiveCache.writeToDisk(this, instanceId, ArrayList())
                })
            }else{
                Log.e(TAG, "Cannot find the received directive in cache")
            }
        }

        return Service.START_REDELIVER_INTENT
    }

    override fun onBind(intent: Intent): IBinder {
        Log.i(TAG, "onBind")
        return directiveRouterServiceInstance
    }

    override fun onUnbind(intent: Intent): Boolean {
        Log.i(TAG, "onUnbind")
        // Returning true makes later binds call onRebind.
        return true
    }
}
