/*
 * Turns a quiet-hours preference string holding a begin and an end time of day into the epoch
 * millis of the next moment that boundary is reached. Both public functions delegate to getNext.
 * It matches the string, builds that clock time on the current date in the current calendar's time
 * zone, and moves it forward a day when it is not after the current instant. A string that does
 * not match yields -1, which callers must treat as an error rather than a time.
 */
package com.amazon.tv.ftvambient.quiethours

import java.util.Calendar
import java.util.regex.Pattern

class QuietHoursParser private constructor() {

    companion object {
        val patternTime: Pattern = Pattern.compile("(\\d{2}):(\\d{2}):(\\d{2})")
        val patternQuietHours: Pattern =
                Pattern.compile("^${QuietHours.patternTime}/${QuietHours.patternTime}$")

        fun getNextBeginMillis(quietHoursPref: String, currentDateTime: Calendar): Long {
            return getNext(quietHoursPref, true, currentDateTime)
        }

        fun getNextEndMillis(quietHoursPref: String, currentDateTime: Calendar): Long {
            return getNext(quietHoursPref, false, currentDateTime)
        }

        private fun getNext(quietHoursPref: String, beginQuietHours: Boolean, currentDateTime: Calendar): Long {
            val matcher = QuietHours.patternQuietHours.matcher(quietHoursPref)
            return if (matcher.find()) {
                val currentYear = currentDateTime.get(Calendar.YEAR)
                val currentMonth = currentDateTime.get(Calendar.MONTH)
                val currentDay = currentDateTime.get(Calendar.DAY_OF_MONTH)
                //groups 1-3 are the begin time, groups 4-6 are the end time
                val minuteGroup = if (beginQuietHours) 2 else 5
                val secondGroup = if (beginQuietHours) 3 else 6
                val hourGroup = if (beginQuietHours) 1 else 4
                val hour = Integer.parseInt(matcher.group(hourGroup)!!)
                val minute = Integer.parseInt(matcher.group(minuteGroup)!!)
                val second = Integer.parseInt(matcher.group(secondGroup)!!)
                // Milliseconds are never set on the builder, so the result falls exactly on the
                // second.
                val dateTime = Calendar.Builder()
                        .set(Calendar.YEAR, currentYear)
                        .set(Calendar.MONTH, currentMonth)
                        .set(Calendar.DAY_OF_MONTH, currentDay)
                        .set(Calendar.HOUR_OF_DAY, hour)
                        .set(Calendar.MINUTE, minute)
                        .set(Calendar.SECOND, second)
                        .setTimeZone(currentDateTime.timeZone)
                        .build()
                // A boundary equal to or before now rolls over to tomorrow. At 23:30:00, a begin
                // of 23:00:00 gives 23:00:00 on the next day, while at 22:30:00 it gives 23:00:00
                // today.
                if (currentDateTime.timeInMillis >= dateTime.timeInMillis) {
                    dateTime.add(Calendar.DAY_OF_MONTH, 1)
                }
                dateTime.timeInMillis
            } else {
                -1
            }
        }
    }
}
