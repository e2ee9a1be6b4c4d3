package com.amazon.tv.ftvambient.hints

import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * The time for which the hint should be fully visible.
 */
val HINT_SHOW_DURATION_MS = 8.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
/**
 * The time for which the hint should be fully hidden.
 */
val HINT_HIDE_DURATION_MS = 8.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
