/*
 * Formats the current local time and fetches weather for a clock view. Each update method hides
 * its element when its flag is false. Otherwise the clock is formatted at once, while weather
 * comes through the repository callback and is posted to the main looper before it reaches the
 * view.
 */
package com.amazon.tv.ftvambient.clock

import android.os.Handler
import android.os.Looper
import java.time.LocalTime
import java.time.format.DateTimeFormatter

class ClockPresenter(
    private val view: ClockContract.View,
    private val weatherRepository: WeatherRepository?,
    private val is24HourFormat: () -> Boolean
) :
    ClockContract.Presenter {

    companion object {
        const val TIME_TEXT_FORMAT_12 = "h:mm"
        const val TIME_TEXT_FORMAT_24 = "H:mm"
        const val TEMPERATURE_DEGREE = "\u00b0"
    }

    override fun onUpdateClock(showClock: Boolean) {
        if (!showClock) {
            view.hideClock()
            return
        }

        val currentTime = LocalTime.now()

        // Checked on every update, so a change to the 24-hour setting shows at the next call;
        // 14:05 renders as "2:05" in 12-hour form, with no AM/PM marker.
        val textFormat = if (is24HourFormat()) {
            TIME_TEXT_FORMAT_24
        } else {
            TIME_TEXT_FORMAT_12
        }

        view.showClock(
            currentTime.format(DateTimeFormatter.ofPattern(textFormat))
        )
    }

    override fun onUpdateWeather(showWeather: Boolean) {
        if (!showWeather) {
            view.hideWeather()
            return
        }

        // With no repository, no request is made and the view keeps whatever it last showed.
        weatherRepository?.getWeatherData(object : WeatherRepositoryCallback<RetrieveWeatherResponse> {
            override fun onSuccess(response: RetrieveWeatherResponse) {
                updateWeather(response)
            }

            override fun onFailure() {
                updateWeather(null)
            }
        })
    }

    private fun updateWeather(response: RetrieveWeatherResponse?) {
        // Posting to the main looper keeps the view calls on the main thread, whatever thread the
        // callback ran on.
        Handler(Looper.getMainLooper()).post {
            // On failure the view still gets a call, with no temperature, the unknown icon and a
            // blank summary; on success the raw value is shown in its own unit, so 72 becomes
            // "72°".
            when (response) {
                null -> view.showWeather(null, WeatherIcon.UNKNOWN, "     ")
                else -> view.showWeather(
                    temperature = "${response.temperatureValue}$TEMPERATURE_DEGREE",
                    weatherIcon = response.weatherIcon,
                    weatherSummary = response.weatherSummary
                )
            }
        }
    }
}
