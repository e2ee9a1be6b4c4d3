/*
 * Defines the ambient-mode wait-time choices as Int milliseconds, derived from kotlin.time
 * durations, together with the custom quiet-hours default and its storage key.
 */
package com.amazon.tv.ftvambient.preferences

import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Each value is the duration converted to whole milliseconds, e.g. 5 minutes = 5 × 60 × 1000 =
 * 300,000.
 */
public val WAIT_TIME_MILLIS_FIVE_MINUTES: Int = 5.toDuration(DurationUnit.MINUTES).inWholeMilliseconds.toInt()
public val WAIT_TIME_MILLIS_TEN_MINUTES: Int = 10.toDuration(DurationUnit.MINUTES).inWholeMilliseconds.toInt()
public val WAIT_TIME_MILLIS_FIFTEEN_MINUTES: Int = 15.toDuration(DurationUnit.MINUTES).inWholeMilliseconds.toInt()
public val WAIT_TIME_MILLIS_THIRTY_MINUTES: Int = 30.toDuration(DurationUnit.MINUTES).inWholeMilliseconds.toInt()
public val WAIT_TIME_MILLIS_ONE_HOUR: Int = 1.toDuration(DurationUnit.HOURS).inWholeMilliseconds.toInt()
public val WAIT_TIME_MILLIS_TWO_HOURS: Int = 2.toDuration(DurationUnit.HOURS).inWholeMilliseconds.toInt()
public val WAIT_TIME_MILLIS_FOUR_HOURS: Int = 4.toDuration(DurationUnit.HOURS).inWholeMilliseconds.toInt()
public val WAIT_TIME_MILLIS_EIGHT_HOURS: Int = 8.toDuration(DurationUnit.HOURS).inWholeMilliseconds.toInt()
/**
 * 15 days is 1,296,000,000 ms, which still fits below Int.MAX_VALUE (2,147,483,647); a duration
 * past about 24.8 days would overflow in toInt().
 */
public val WAIT_TIME_MILLIS_UNLIMITED: Int = 15.toDuration(DurationUnit.DAYS).inWholeMilliseconds.toInt()
internal const val QUIET_HOURS_OFF = ""
/** Default custom quiet hours as start and end time in the format HH:MM:SS/HH:MM:SS */
internal const val CUSTOM_QUIET_HOURS_DEFAULT = "21:00:00/07:00:00"
internal const val CUSTOM_QUIET_HOURS_KEY = "custom_quiet_hours"
