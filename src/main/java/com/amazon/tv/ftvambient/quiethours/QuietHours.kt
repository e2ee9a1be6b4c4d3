package com.amazon.tv.ftvambient.quiethours

import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.common.StringProvider
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.regex.Pattern
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Utility class for handling quiet hours configuration. Quiet hours is a configurable period of
 * time during which motion detection will be disabled.
 */
class QuietHours : KoinComponent {
    /** [LocalDateTime] indicating the beginning of the quiet hours period. */
    internal var begin: LocalDateTime = LocalDateTime.now()

    /** [LocalDateTime] indicating the end of the quiet hours period. */
    internal var end: LocalDateTime = LocalDateTime.now()

    /** Indicates whether the quiet hours period is valid. */
    internal var valid = false

    /**
     * Injected lazily by Koin; only toString reads it, and only when the period is not valid.
     */
    private val stringProvider: StringProvider by inject()

    /** Converts the quiet hours period to a string for logging. */
    override fun toString(): String {
        return if (valid) {
            "${getFormattedTime(begin)} - ${getFormattedTime(end)}"
        } else {
            // An invalid or disabled period prints as the localized "switch off" text rather than
            // as times.
            stringProvider.getString(R.string.switch_off)
        }
    }

    /**
     * Parse the specified string into the quiet hours period.
     * @param input String containing the quiet hours configuration in 24-hour "HH:MM:SS/HH:MM:SS"
     *   format.
     */
    fun parse(input: String?) {
        // Reset our internal state.
        valid = false

        // A null input leaves valid false, so the period reads as switched off.
        if (input != null) {
            // Attempt to parse the specified input
            val m = patternQuietHours.matcher(input)
            // The pattern is anchored with ^ and $, so the whole string must match. The regex
            // allows any two digits, so a value such as "25:00:00" passes it, and then withHour
            // throws DateTimeException with valid still false.
            if (m.find()) {
                // Both ends take the same date, so only their clock times matter here; align later
                // moves them onto the date of the time being checked.
                val now = LocalDateTime.now()
                this.begin = now
                    .withHour(m.group(1)!!.toInt())
                    .withMinute(m.group(2)!!.toInt())
                    .withSecond(m.group(3)!!.toInt())
                    .withNano(0)
                this.end = now
                    .withHour(m.group(4)!!.toInt())
                    .withMinute(m.group(5)!!.toInt())
                    .withSecond(m.group(6)!!.toInt())
                    .withNano(0)
                // Equal begin and end, such as "07:00:00/07:00:00", give a zero-length period,
                // which counts as switched off.
                this.valid = this.begin != this.end
            }
        }

        Timber.d("\"$input\" = $this")
    }

    /**
     * Indicate whether the quiet hours is active at the specified `time`.
     * @param time Time to check for quiet hours activity. Default is current time.
     * @return True if the quiet hours configuration is valid and the specified time falls within
     *     the quiet hours configuration.
     */
    fun active(time: LocalDateTime? = LocalDateTime.now()): Boolean {
        // align rewrites begin and end so that time falls inside the period exactly when begin <
        // end afterwards. Begin is inclusive and end is exclusive: for 23:00-06:00, 23:00 is
        // active and 06:00 is not.
        return if ((time != null) && valid) {
            align(time)
            begin < end
        } else {
            false
        }
    }

    /**
     * Returns the next time we should perform some action that is related to quiet hours, relative
     * to the current time.
     * @see getNextTransitionTime
     * @param time Time to use to calculate the next action relative to. Default is current time.
     * @return If [time] falls within quiet hours, this is the time when quiet hours ends.
     *     Otherwise, this is the time when quiet hours will begin next.
     */
    fun next(time: LocalDateTime? = LocalDateTime.now()): LocalDateTime? {
        return if ((time != null) && valid) {
            align(time)
            // After align, begin < end means time is inside the period, so the next event is its
            // end. Otherwise begin is the next start, either today or moved to tomorrow.
            if (begin > end) begin else end
        } else {
            null
        }
    }

    /**
     * Ensure that the [QuietHours.begin] and [QuietHours.end] members are within proper context of
     * the specified `time`. This correctly aligns the [QuietHours.begin] and [QuietHours.end]
     * members to accurately represent a quiet hours time period for the specified `time`. For
     * example, if a quiet hours period is 23:00 to 06:00 and `time` is 02:05, then the [begin] and
     * [end] members must be adjusted so that they correctly represent the quiet hours period
     * immediately preceding `time`.
     * @param time Time against which to align the [begin] and [end] members.
     */
    private fun align(time: LocalDateTime?) {
        if ((time != null) && valid) {
            // Only the date of time is copied; the clock times from parse are kept.
            begin = begin.withYear(time.year).withMonth(time.monthValue).withDayOfMonth(time.dayOfMonth)
            end = end.withYear(time.year).withMonth(time.monthValue).withDayOfMonth(time.dayOfMonth)

            if (begin < end) {
                if (time < begin) {
                    // 06h00 to 23h00, but it's 02h05
                    end = end.minusDays(1)
                } else if (time >= end) {
                    // 06h00 to 23h00, and it's 23h30
                    begin = begin.plusDays(1)
                }
            } else {
                // begin > end here means the period crosses midnight.
                if (time < end) {
                    // 23h00 to 06h00, and it's 02h05
                    begin = begin.minusDays(1)
                } else if (time >= begin) {
                    // 23h00 to 06h00, and it's 23h30
                    end = end.plusDays(1)
                }
            }
        } else {
            Timber.w("next(time=${getFormattedTime(time)}) has valid=$valid")
        }
    }

    /**
     * Get the next time when the quiet hours should transition according to `beginQuietHours`
     * and the specified `currentDateTime`.
     * @param beginQuietHours `true` to get the starting time of the next quiet hours period;
     *   `false` to get the end time of the next quiet hours period.
     * @param currentDateTime Current time for context.
     * @return The [LocalDateTime] indicating the next quiet hours transition time, or `null` if
     *     quiet hours is disabled.
     */
    fun getNextTransitionTime(
        beginQuietHours: Boolean,
        currentDateTime: LocalDateTime
    ): LocalDateTime? {
        if (!valid) {
            return null
        }

        val transitionTime = if (beginQuietHours) begin else end
        // Only the clock time of begin or end is used, so this does not depend on how align last
        // moved their dates.
        val nextTransitionTime = currentDateTime
            .withHour(transitionTime.hour)
            .withMinute(transitionTime.minute)
            .withSecond(transitionTime.second)
            .withNano(0)

        // The check is strictly before, so a transition equal to currentDateTime rolls to the next
        // day. With begin 23:00, a currentDateTime of 23:00:00 gives 23:00 tomorrow and 22:00
        // gives 23:00 today. The result is always after currentDateTime.
        return if (currentDateTime.isBefore(nextTransitionTime)) {
            nextTransitionTime
        } else {
            nextTransitionTime.plusDays(1)
        }
    }

    companion object {
        /** A regular expression pattern to match time in 24-hour HH:MM:SS format. */
        val patternTime: Pattern = Pattern.compile("(\\d{2}):(\\d{2}):(\\d{2})")

        /**
         * A regular expression pattern to match quiet hours. This is a combination of [patternTime]
         * for both start and end time.
         */
        val patternQuietHours: Pattern =
            Pattern.compile("^" + patternTime.pattern() + "/" + patternTime.pattern() + "$")

        /** A [DateTimeFormatter] for use in log messages. */
        val isoDateTime: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss z")

        /**
         * Formats the specified [LocalDateTime] to a string.
         * @param dateTime LocalDateTime to convert to string.
         * @return Formatted string representative of the specified `dateTime`.
         */
        fun getFormattedTime(dateTime: LocalDateTime?): String {
            return if (dateTime == null) {
                ""
            } else {
                // The pattern contains a zone name (z), which a LocalDateTime cannot supply, so
                // the value is first placed in the system default zone.
                val zonedDateTime = dateTime.atZone(ZoneId.systemDefault())
                zonedDateTime.format(isoDateTime)
            }
        }
    }
}
