/*
 * Holds one weather reading and converts its whole-number temperature to Celsius or Fahrenheit on
 * demand, based on the unit the reading came in.
 */
package com.amazon.tv.ftvambient.clock

data class RetrieveWeatherResponse(
    val temperatureValue: Int,
    val temperatureUnit: TemperatureUnit,
    val weatherIcon: WeatherIcon,
    val weatherSummary: String
) {
    companion object {
        private const val KELVIN_TO_CELSIUS = 273.15
        private const val CELSIUS_TO_F_SHIFT = 32.0
    }

    val valueAsDouble: Double get() = temperatureValue.toDouble()

    /**
     * For example, 300 KELVIN gives 26.85 and 50 FAHRENHEIT gives (50 - 32) * 5 / 9 = 10.0;
     * UNKNOWN falls to else and yields 0.0.
     */
    val temperatureValueCelsius: Double
        get() = when (temperatureUnit) {
            TemperatureUnit.CELSIUS -> valueAsDouble
            TemperatureUnit.KELVIN -> valueAsDouble - KELVIN_TO_CELSIUS
            TemperatureUnit.FAHRENHEIT -> (valueAsDouble - CELSIUS_TO_F_SHIFT) * 5 / 9
            else -> 0.0
        }

    val temperatureValueFahrenheit: Double
        get() = when (temperatureUnit) {
            // For example, 20 CELSIUS gives 20 * 9 / 5 + 32 = 68.0.
            TemperatureUnit.CELSIUS -> valueAsDouble * 9.0 / 5.0 + CELSIUS_TO_F_SHIFT
            TemperatureUnit.KELVIN -> (valueAsDouble - KELVIN_TO_CELSIUS) * 9.0 / 5.0 + CELSIUS_TO_F_SHIFT
            TemperatureUnit.FAHRENHEIT -> valueAsDouble
            else -> 0.0
        }
}
