/*
 * Scale of a reading's temperature; UNKNOWN makes both conversions return 0.0.
 */
package com.amazon.tv.ftvambient.clock

enum class TemperatureUnit {
    UNKNOWN,
    CELSIUS,
    FAHRENHEIT,
    KELVIN
}
