/*
 * Turns broadcast intents into a recording on/off switch: onReceive matches the intent action
 * against the two action constants and passes false to the callback for stop and true for start. A
 * null intent or any other action does nothing.
 */
package com.amazon.tv.ftvambient.radar

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import timber.log.Timber

class RadarRecordingReceiver(
    private val setRecordingCallback: (Boolean) -> Unit
): BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        when(intent?.action) {
            ACTION_STOP_RECORDING -> {
                Timber.d("Received intent to STOP recording radar data.")
                setRecordingCallback(false)
            }

            ACTION_START_RECORDING -> {
                Timber.d("Received intent to START recording radar data.")
                setRecordingCallback(true)

            }
        }
    }

    companion object {
        private const val INTENT_ACTION_NAMESPACE = "com.amazon.tv.ftvambient.radar"
        /**
         * Senders must use these exact strings, which join the namespace with a suffix.
         */
        const val ACTION_START_RECORDING = "$INTENT_ACTION_NAMESPACE.START_RECORDING"
        const val ACTION_STOP_RECORDING = "$INTENT_ACTION_NAMESPACE.STOP_RECORDING"
    }
}
