package com.amazon.tv.ftvambient.preferences

/**
 * Motion detection sensitivity settings.
 *
 *         OFF - motion sensor is turned off
 */
enum class MotionDetectionSensitivities {
    /**
     * Ordered lowest to highest; reordering changes ordinals and any comparisons based on them.
     */
    OFF, LOW, MEDIUM, HIGH
}
