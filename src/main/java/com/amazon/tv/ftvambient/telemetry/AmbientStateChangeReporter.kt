package com.amazon.tv.ftvambient.telemetry

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.amazon.ambient.service.AmbientManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

private const val TELEMETRY_COMPONENT_NAME = "AmbientApp"

/**
 * This receiver checks the ambient state whenever it receives a broadcast and emits a signal
 * if the ambient state has changed since the last report.
 */
class AmbientStateChangeReporter : BroadcastReceiver(), KoinComponent {
    private val signalClient : AmbientSignalClient by inject()
    private val ambientManager : AmbientManager by inject()

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && intent != null) {
            // Dispatchers.Main runs one coroutine at a time and the call below never suspends, so
            // two broadcasts cannot interleave the compare and update of isAmbientActive.
            CoroutineScope(Dispatchers.Main).launch{
                try {
                    emitAmbientStateChangeMetric()
                } catch (e : Exception) {
                    Timber.e(e, "Failure to emit ambient state change metric")
                }
            }
        }
    }

    private fun emitAmbientStateChangeMetric() {
        // Query the current ambient state.
        val appAmbientStatus = ambientManager.isInAmbient

        // isAmbientActive starts false, so a broadcast received while not in ambient emits nothing
        // until ambient is first entered.
        if (appAmbientStatus == signalClient.isAmbientActive) {
            return
        }
        Timber.i("Signal ambient state changed to %s", if (appAmbientStatus) "On" else "Off")
        // The token is refreshed only on entering ambient. Leaving ambient keeps the token of the
        // session being left.
        if(appAmbientStatus) {
            // This should be the only place where we invoke a refresh of the correlation key.
            signalClient.refreshAmbientSessionToken()
        }
        val ambientStateChangeSignal = AmbientTelemetrySignals.AmbientStateChangedSignal(TELEMETRY_COMPONENT_NAME, appAmbientStatus)
        signalClient.emit(ambientStateChangeSignal)
        signalClient.isAmbientActive = appAmbientStatus
    }
}
