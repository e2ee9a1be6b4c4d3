package com.amazon.tv.ftvambient.telemetry

import com.amazon.speech.telemetry.SignalClient
import com.amazon.speech.telemetry.api.Signal
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import timber.log.Timber

/**
 * AmbientSignalClient is the primary client for emitting Ambient signals.
 * It is a thin wrapper on top of the SignalClient that adds ambient metadata (ambient state,
 * session token and screen-off state) to each signal before sending it.
 */
class AmbientSignalClient(private val mSignalClient: SignalClient) : KoinComponent {

    var isAmbientActive = false
    var isScreenOff = false

    /** Caption of the last hint shown, the request the user may speak next. */
    private var hintVoiceRequest: String? = null

    fun setHintVoiceRequest(hintVoiceRequest: String) {
        this.hintVoiceRequest = hintVoiceRequest
    }

    private val metricsCoroutineScope : CoroutineScope by inject(qualifier = named("MetricsScope"))

    fun emit(telemetrySignal: AmbientTelemetrySignals.TelemetrySignal) {
        // Metadata is read when this coroutine runs, not when emit is called, so it reflects the
        // flags and token at that moment.
        metricsCoroutineScope.launch {
            // Any failure in building, tagging or sending the signal is logged and dropped. It is
            // never rethrown or retried.
            runCatching {
                Timber.i("Emit ambient signal: %s", telemetrySignal::class.java.simpleName)
                var signal = telemetrySignal.toSignal()
                signal = putMetadata(signal)


                // The second argument is always the fixed "NULL_TOKEN" string. The session token
                // travels in the signal metadata instead.
                mSignalClient.emit(
                    signal,
                    "NULL_TOKEN"
                )
            }.onFailure {
                Timber.e(it)
            }
        }
    }

    fun refreshAmbientSessionToken() {
        metricsCoroutineScope.launch {
            Timber.i("New ambient session")
            SIGNAL_CORRELATION_TOKEN = UUID.randomUUID().toString()
        }
    }

    fun cleanup() {
        metricsCoroutineScope.launch {
            runCatching {
                mSignalClient.teardown()
            }.onFailure {
                Timber.e(it)
            }
        }
    }

    /**
     * Adds the ambient state, the ambient session token and the screen-off state to the signal.
     */
    private fun putMetadata(signal : Signal) : Signal {
        // Changes the given signal in place and returns the same instance.
        signal.put(AMBIENT_STATE_KEY, isAmbientActive)
        signal.put(AMBIENT_SESSION_TOKEN, SIGNAL_CORRELATION_TOKEN)
        signal.put(AMBIENT_SCREEN_OFF_KEY, isScreenOff)
        return signal
    }

    companion object {
        /**
         * Stays "NULL_TOKEN" until the first refresh, and only this class can change it.
         */
        var SIGNAL_CORRELATION_TOKEN = "NULL_TOKEN"
            private set
        const val AMBIENT_STATE_KEY = "in_ambient"
        const val AMBIENT_SESSION_TOKEN = "ambient_session_token"
        const val AMBIENT_SCREEN_OFF_KEY = "ambient_screen_off"
    }
}
