/*
 * Tracks the highest thermal level reported by system thermal broadcasts during a session and
 * exposes it through ThermalNotificationProvider. onReceive reads the integer state extra and
 * keeps it only when it exceeds the stored maximum. A new maximum of 1 emits THERMAL_STATE_CHANGE
 * on the subject; a new maximum of 2 also records a metrics event first, and higher values are
 * logged as unknown. clearThermalStates resets the maximum to 0, so the next session starts over
 * and lower levels can raise events again.
 */
package com.amazon.ftv.ambient.ambientphotos.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.event.AmbientEvent
import com.amazon.ftv.ambient.ambientphotos.metrics.AmbientAppMetrics
import com.amazon.ftv.screensaver.framework.ThermalNotificationProvider
import com.amazon.ftv.screensaver.framework.log.Logger

import io.reactivex.subjects.Subject

import java.util.concurrent.atomic.AtomicInteger

class ThermalNotificationBroadcastReceiver(
    private val logger: Logger,
    private val publishSubject: Subject<AmbientEvent>
) : BroadcastReceiver(), ThermalNotificationProvider {
    // Highest thermal state seen during the current session
    private val highestSessionThermalState = AtomicInteger(0)
    /**
     * This is the same subject passed to the constructor, so subscribers to either one see the
     * same events.
     */
    val onUpdateSubject: Subject<AmbientEvent> = publishSubject

    @ThermalNotificationProvider.Companion.ThermalState
    override fun getThermalState(): Int = highestSessionThermalState.get()

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent != null) {
            if (intent.action == "amazon.intent.action.THERMAL_EVENT") {
                val extras = intent.extras
                if (extras != null && extras.containsKey("amazon.intent.extra.THERMAL_STATE")) {
                    val thermalStateValue = extras.getInt("amazon.intent.extra.THERMAL_STATE")
                    logger.i(TAG, "Thermal state change: thermal state value is $thermalStateValue")
                    if (highestSessionThermalState.get() < thermalStateValue) {
                        highestSessionThermalState.set(thermalStateValue)
                        // Switches on the stored maximum, which at this point equals
                        // thermalStateValue.
                        when (getThermalState()) {
                            0 -> {
                            }
                            1 -> onUpdateSubject.onNext(
                                AmbientEvent.THERMAL_STATE_CHANGE
                            )
                            2 -> {
                                val metrics =
                                    AmbientLibrary.ambientComponent?.metrics
                                metrics?.recordSimpleEvent(
                                    METRICS_COMPONENT,
                                    AmbientAppMetrics.ThermalStateExceeded
                                )
                                onUpdateSubject.onNext(AmbientEvent.THERMAL_STATE_CHANGE)
                            }
                            else -> logger.w(TAG, "Unknown thermal state value: ${getThermalState()}")
                        }
                    }
                } else {
                    logger.w(TAG, "No thermal state included with intent")
                }
            }
        }
    }

    fun clearThermalStates() {
        highestSessionThermalState.set(0)
    }

    companion object {
        private const val TAG = "ThermalNotificationBroadcastReceiver"
        const val METRICS_COMPONENT = "ThermalNotificationBroadcastReceiver"
    }
}
