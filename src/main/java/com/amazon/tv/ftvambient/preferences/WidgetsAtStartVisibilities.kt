package com.amazon.tv.ftvambient.preferences

/**
 * All possible visibility states for the clock and weather widget at the start of the screen saver.
 */
enum class WidgetsAtStartVisibilities {
    /** Show the widget throughout the screen saver */
    SHOW,
    /** Show the widget at the screen saver start then hides the widget */
    SHOW_THEN_HIDE,
    /** Hide the widget from when the ATV screen saver is launched */
    HIDE,
    /**
     * The semicolon closes the entry list. Any members must come after it.
     */
    ;
}
