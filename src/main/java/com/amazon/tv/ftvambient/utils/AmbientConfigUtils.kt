/*
 * Reads device capability flags from boolean resources and maps config strings to enum constants.
 */
package com.amazon.tv.ftvambient.utils

import android.content.Context
import com.amazon.tv.ftvambient.R

object AmbientConfigUtils {

    /**
     * Returns the enum constant named [defaultStringFromConfig], or [defaultEnum] when there is a misparsed value.
     */
    inline fun <reified T: Enum<T>> getDefaultEnumValue(defaultStringFromConfig: String, defaultEnum: T): T {
        // Matching is exact and case-sensitive on the constant name, so "red" does not match RED
        // and the default is returned.
        return enumValues<T>().firstOrNull { it.name == defaultStringFromConfig } ?: defaultEnum
    }

    fun lightSensorSupported(context: Context): Boolean {
        return context.resources.getBoolean(R.bool.light_sensor_supported)
    }

    fun oledBurnInProtectionRequired(context: Context): Boolean {
        return context.resources.getBoolean(R.bool.oled_burn_in_protection_required)
    }
}
