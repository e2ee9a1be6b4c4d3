/*
 * Queue entry pairing a hint category with its display duration and delay.
 */
package com.amazon.tv.ftvambient.hints

data class HintTriggerInfo(
    val trigger: HintTrigger,
    val displayDuration: Long = HINT_SHOW_DURATION_MS,
    val displayDelay: Long = HINT_HIDE_DURATION_MS
)
