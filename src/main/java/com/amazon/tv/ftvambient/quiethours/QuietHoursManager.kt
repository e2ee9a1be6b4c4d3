package com.amazon.tv.ftvambient.quiethours

import com.amazon.tv.ftvambient.preferences.MotionDetectionSensitivities
import com.amazon.tv.ftvambient.preferences.PreferenceListener
import com.amazon.tv.ftvambient.preferences.PreferenceListenerToken
import com.amazon.tv.ftvambient.preferences.PreferenceStore
import java.time.Duration
import java.time.LocalDateTime
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Manages Quiet Hours State, which includes the timers used to actively determine the current
 * quiet hours state.
 *
 * @property [preferenceStore] A preference store which can be observed for preference updates.
 * @property [sensorStateCallback] A callback to change the device's ambient state based on quiet
 * hours.
 * @property [coroutineScope] A coroutine scope in which the quiet hours timer runs and which is
 * passed to [sensorStateCallback].
 */
class QuietHoursManager(
    private val preferenceStore: PreferenceStore,
    private val sensorStateCallback: (Int, CoroutineScope) -> Unit,
    private val coroutineScope: CoroutineScope
) {
    /** Whether or not quiet hours are *currently* active. */
    private var quietHoursActive: Boolean? = null

    /** A coroutine job that is responsible for switching quiet hours states. */
    private var quietHoursTimerJob: Job? = null

    /** A listener that receives callbacks when the quiet hours preference has changed. */
    private val quietHoursListener = PreferenceListener<String> { value ->
        handleUpdatedQuietHoursPreference(value)
    }

    /** A utility for managing quiet hours settings. */
    private var quietHours: QuietHours = QuietHours()

    /**
     * A container class for a listener token, used to unregister the [quietHoursListener] from the
     * [preferenceStore].
     */
    private val quietHoursPrefToken: PreferenceListenerToken

    /**
     * The listener is registered before the current value is read, so a change made between the
     * two steps is still delivered.
     */
    init {
        // Register for future preference updates.
        quietHoursPrefToken = preferenceStore.quietHours.registerListener(quietHoursListener)

        // Retrieve and store the newly updated preferences.
        handleUpdatedQuietHoursPreference(preferenceStore.quietHours.get())
    }

    /** Release resources. */
    fun cleanup() {
        // Clearing the state means any later evaluation is treated as a change and is applied
        // again.
        quietHoursActive = null
        cancelTimer()
        quietHoursPrefToken.unregister()
    }

    /**
     * Performs any necessary actions based on whether quiet hours are starting (active) or ending
     * (inactive)
     * @param quietHoursActive True if quiet hours are currently active.
     */
    private fun actionsOnQuietHoursChange(quietHoursActive: Boolean) {
        // If quiet hours are active, we want to turn the sensor state OFF
        // So no motion detection is triggered.
        // If quiet hours are inactive, we want to revert sensor state to what's in preferences.
        val newState = if (quietHoursActive) {
            MotionDetectionSensitivities.OFF
        } else {
            // Leaving quiet hours restores the sensitivity stored in preferences, not the value
            // that was in effect before quiet hours began.
            preferenceStore.motionDetection.get()
        }
        // The callback receives the ordinal, so it depends on the declaration order of
        // MotionDetectionSensitivities.
        sensorStateCallback.invoke(newState.ordinal, coroutineScope)
    }

    /**
     * Updates quiet hours variable based on the preference in the case that the quiet hours key is
     * changed.
     * @param newQuietHoursPreference The newly updated preference string that needs to be updated
     * for quiet hours.
     */
    private fun handleUpdatedQuietHoursPreference(newQuietHoursPreference: String?) {
        Timber.i("QuietHours preference changed to \"$newQuietHoursPreference\"")

        // Parse the new quiet hours preference string into our quiet hours object.
        quietHours.parse(newQuietHoursPreference)
        val quietHoursState = quietHours.active()
        // next() uses the default current time, so it returns null exactly when the parsed period
        // is not valid.
        if (quietHours.next() != null) {
            Timber.i("QuietHours is ${if (quietHoursState) "ON" else "OFF"}")
            startQuietHoursTimer(quietHoursState)
        } else {
            Timber.i("QuietHours is OFF (disabled)")
            cancelTimer() // Ensure no previous timer is running
        }

        // quietHoursActive starts as null, so the first evaluation in init always pushes a sensor
        // state. After that, the callback runs only when the state actually flips.
        if (quietHoursState != quietHoursActive) {
            // There was a change in the quiet hours state.
            actionsOnQuietHoursChange(quietHoursState)
            quietHoursActive = quietHoursState
        }
    }

    /**
     * Starts the timer tracking quiet hours states.
     * @param quietHoursActive If quiet hours are currently active
     */
    private fun startQuietHoursTimer(quietHoursActive: Boolean) {
        // Any running timer is cancelled first, so at most one timer loop runs at a time.
        cancelTimer()
        quietHoursTimerJob = coroutineScope.launch {
            startTimerJob(quietHoursActive)
        }
    }

    private suspend fun startTimerJob(quietHoursActive: Boolean) {
        // Alternately wait for the start and the end of quiet hours and apply each transition.
        var start = !quietHoursActive
        while (coroutineContext.isActive) {
            val now = LocalDateTime.now()
            val future = quietHours.getNextTransitionTime(start, now)
            val timeLeft = future?.let { Duration.between(now, it) }
            val verb = if (start) "start" else "end"
            if (timeLeft != null && future != null) {
                Timber.i("QuietHours will $verb at ${QuietHours.getFormattedTime(future)}")
                // Cancelling the job interrupts this delay and ends the loop.
                delay(timeLeft.toMillis())
                Timber.i("QuietHours ${verb}s")
                // The field is kept in step with the timer, so a later preference change compares
                // against the state actually applied.
                this.quietHoursActive = start
                actionsOnQuietHoursChange(start)
                // The next pass waits for the opposite boundary. Because a transition equal to the
                // current time rolls to the next day, the boundary just reached is never returned
                // again at once.
                start = !start
            } else {
                Timber.w("Failed to calculate timeout for QuietHours $verb")
                break
            }
        }
    }

    /** Stops the timer tracking quiet hours states. */
    private fun cancelTimer() {
        if (quietHoursTimerJob != null) {
            Timber.i("QuietHours timer cancelled")
            quietHoursTimerJob?.cancel()
            quietHoursTimerJob = null
        }
    }
}
