/*
 * Turns ambient broadcasts into starting or stopping AmbientWatchdog. A starting action launches
 * the service only if the ambient manager reports ambient; a stopping action stops it; any other
 * action does nothing.
 */
package com.amazon.tv.ftvambient.watchdog

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.amazon.ambient.service.AmbientManager

import timber.log.Timber

class AmbientWatchdogReceiver : BroadcastReceiver() {

    /**
     * Handle intents that start and stop the [AmbientWatchdog].
     */
    override fun onReceive(context: Context, intent: Intent) {
        Timber.i("Received intent with action %s", intent.action)
        val watchdogIntent = Intent(context, AmbientWatchdog::class.java)
        try {
            when (intent.action) {
                "com.amazon.tv.ambient.STARTING" -> {
                    val ambientManager = AmbientManager.getAmbientManager(context)
                    // The service repeats this ambient check in its own onCreate.
                    if (ambientManager.isInAmbient) {
                        context.startService(watchdogIntent)
                    } else {
                        Timber.e("Device is not in Ambient state")
                    }
                }
                "com.amazon.tv.ambient.STOPPING" -> {
                    context.stopService(watchdogIntent)
                }
            }
        } catch (e: IllegalStateException) {
            Timber.w(e, "AmbientWatchdog cannot start/stop in an illegal state")
        }
    }
}
