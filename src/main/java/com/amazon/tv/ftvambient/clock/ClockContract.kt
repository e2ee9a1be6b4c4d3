/*
 * Pairs a display View with a Presenter whose update calls, given a show flag, pick between the
 * View's show and hide methods.
 */
package com.amazon.tv.ftvambient.clock

interface ClockContract {

    interface View {
        fun showClock(currentTime: String)
        fun hideClock()
        fun showWeather(temperature: String?, weatherIcon: WeatherIcon, weatherSummary: String)
        fun hideWeather()
    }

    interface Presenter {
        fun onUpdateClock(showClock: Boolean)
        fun onUpdateWeather(showWeather: Boolean)
    }
}
