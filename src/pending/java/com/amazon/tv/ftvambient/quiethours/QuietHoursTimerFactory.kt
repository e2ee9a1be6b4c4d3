/*
 * Suspends a coroutine until the next quiet-hours begin or end time computed by QuietHoursParser,
 * then passes that time to the callback. A blank or unmatched preference only logs and returns,
 * without calling back. With repeating set, it restarts after each timeout from a fresh current
 * time, so it fires once per day at that boundary until the coroutine is cancelled.
 */
package com.amazon.tv.ftvambient.quiethours

import android.annotation.SuppressLint
import java.util.Calendar
import kotlinx.coroutines.delay
import timber.log.Timber

class QuietHoursTimerFactory private constructor() {

    companion object {
        @SuppressLint("BinaryOperationInTimber")
        suspend fun startTimer(quietHoursPref: String, enterQuietHours: Boolean, repeating: Boolean, currentDateTime: Calendar, onTimeout: (Long) -> Unit) {
            if (quietHoursPref.isBlank()) {
                Timber.i("Quiet hours is off")
                return
            }
            val prefix = if(enterQuietHours) "start" else "end"
            val quietHours = if (enterQuietHours)
                QuietHoursParser.getNextBeginMillis(quietHoursPref, currentDateTime)
            else
                QuietHoursParser.getNextEndMillis(quietHoursPref, currentDateTime)
            if (quietHours < 0) {
                Timber.w("Quiet hours pref does not match the expected pattern")
                return
            }
            // Positive in the normal case, since the parser moves a boundary that is not after
            // currentDateTime to the following day.
            val delta = quietHours - currentDateTime.timeInMillis
            val dt = Calendar.getInstance()
            dt.timeInMillis = quietHours
            val nextQuietHoursTimeIso = QuietHours.isoDateTime.format(dt.time)
            val tz = dt.timeZone.displayName
            Timber.i("QuietHours ${prefix}s at $nextQuietHoursTimeIso ($tz)")
            delay(delta)

            onTimeout(quietHours)
            Timber.i("Set QuietHours $prefix timer for tomorrow. Previous timer timed out at $nextQuietHoursTimeIso.")
            if (repeating) {
                // Calendar.getInstance() is taken after the delay, so it is at or past the
                // boundary just reached, and the parser therefore schedules the following day's
                // boundary.
                startTimer(quietHoursPref, enterQuietHours, true, Calendar.getInstance(), onTimeout)
            }
        }
    }
}
