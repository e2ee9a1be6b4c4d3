/*
 * Maps each rotation-speed preference to its interval in milliseconds.
 */
package com.amazon.tv.ftvambient.preferences

import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes

/**
 * Preference options for background rotation speed values.
 */
@Suppress("EnumNaming")
enum class BackgroundRotationSpeeds {
    ONE_MINUTE, FIVE_MINUTES, TEN_MINUTES, THIRTY_MINUTES, TWO_HOURS, SIX_HOURS, ONE_DAY, NO_CHANGE;

    /**
     * The when has a branch for every constant, so a newly added constant will not compile until
     * it gets a value; TWO_HOURS, for example, gives 7,200,000.
     */
    fun toMillis(): Long {
        return when (this) {
            ONE_MINUTE -> 1.minutes.inWholeMilliseconds
            FIVE_MINUTES -> 5.minutes.inWholeMilliseconds
            TEN_MINUTES -> 10.minutes.inWholeMilliseconds
            THIRTY_MINUTES -> 30.minutes.inWholeMilliseconds
            TWO_HOURS -> 2.hours.inWholeMilliseconds
            SIX_HOURS -> 6.hours.inWholeMilliseconds
            ONE_DAY -> 1.days.inWholeMilliseconds
            // An infinite Duration converts to Long.MAX_VALUE, so NO_CHANGE gives the largest
            // possible interval rather than zero.
            NO_CHANGE -> Duration.INFINITE.inWholeMilliseconds
        }
    }
}
