package com.amazon.tv.ftvambient.firsttime

/**
 * First Time State
 */
enum class FirstTimeState {
    /**
     * Prior to display
     */
    INACTIVE,

    /**
     * Counting down to when the first-time view should display
     */
    COUNTDOWN,

    /**
     * First-time view is displayed
     */
    DISPLAY,
}
