package com.amazon.ftv.ambient.ambientphotos.utils

import java.util.EnumSet

/**
 * Indicator of a photo's obscured state
 */
enum class ObscuredState {
    CENTER,
    TOP,
    BOTTOM,
    LEFT,
    RIGHT;

    companion object {
        /**
         * Set of all [ObscuredState]s
         */
        val ALL: Set<ObscuredState> = EnumSet.of(CENTER, TOP, BOTTOM, LEFT, RIGHT)
        /**
         * ALL names each constant explicitly, so a new constant must be added there too.
         */
        val EMPTY: Set<ObscuredState> = EnumSet.noneOf(ObscuredState::class.java)
    }
}
