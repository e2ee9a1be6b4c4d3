/*
 * Carries one hint to display, together with its display duration and delay.
 */
package com.amazon.tv.ftvambient.hints

data class HintInfo(
    val hint: String,
    val displayDuration: Long = HINT_SHOW_DURATION_MS,
    val displayDelay: Long = HINT_HIDE_DURATION_MS
)
