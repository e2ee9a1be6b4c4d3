/*
 * Starts ambient mode when a broadcast with LAUNCH_AMBIENT_ACTION arrives, but only if
 * AmbientManager reports that ambient is supported. Failures and other actions are logged and
 * never rethrown.
 */
package com.amazon.tv.ftvambient.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.amazon.ambient.service.AmbientManager
import timber.log.Timber

class LaunchReceiver : BroadcastReceiver() {

    companion object {
        const val LAUNCH_AMBIENT_ACTION = "com.amazon.tv.ftvambient.LAUNCH_AMBIENT"
    }

    override fun onReceive(context: Context, intent: Intent) {
        Timber.d("LaunchReceiver onReceive, Intent: $intent")
        when (intent.action) {
            LAUNCH_AMBIENT_ACTION -> {
                try {
                    // A null manager is turned into an exception so that it takes the same logging
                    // path as a failing startAmbient().
                    val ambientManager = AmbientManager.getAmbientManager(context)
                        ?: throw IllegalStateException("Failed to get AmbientManager")
                    if (ambientManager.isAmbientSupported) {
                        ambientManager.startAmbient()
                    } else {
                        Timber.e("Ambient not supported - Ambient not being started")
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Failed to start Ambient mode")
                }
            }

            else -> {
                Timber.e("Unknown action")
            }
        }
    }
}
