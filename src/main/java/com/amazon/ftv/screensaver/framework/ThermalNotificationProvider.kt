package com.amazon.ftv.screensaver.framework

import androidx.annotation.IntDef

interface ThermalNotificationProvider {
    fun getThermalState(): Int

    companion object {
        /**
         * Lint flags ints other than these three states. With SOURCE retention, nothing is checked
         * at runtime.
         */
        @IntDef(
            value = [THERMAL_STATE_NORMAL, THERMAL_STATE_WARNING, THERMAL_STATE_EXCEEDS],
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class ThermalState

        /**
         * Device resources are long-term entirely sufficient
         */
        const val THERMAL_STATE_NORMAL = 0

        /**
         * Device resources are strained
         */
        const val THERMAL_STATE_WARNING = 1

        /**
         * Device resources exceed operating conditions
         */
        const val THERMAL_STATE_EXCEEDS = 2
    }
}
