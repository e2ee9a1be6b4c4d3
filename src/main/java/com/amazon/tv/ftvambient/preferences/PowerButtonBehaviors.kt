package com.amazon.tv.ftvambient.preferences

/**
 * Represents the available power button behaviors.
 */
enum class PowerButtonBehaviors {
    /** The original power button behavior. */
    ORIGINAL_BEHAVIOR,

    /** A short press toggles ambient mode. */
    SHORT_PRESS_TOGGLES_MODE,

    /** A long press toggles ambient mode. */
    LONG_PRESS_TOGGLES_MODE,
}
