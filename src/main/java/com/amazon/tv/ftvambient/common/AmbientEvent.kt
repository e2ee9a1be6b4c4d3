/*
 * Fixed set of event kinds that the bus carries and subscribers filter on.
 */
package com.amazon.tv.ftvambient.common

enum class AmbientEvent {
    BACKGROUND_NEXT,
    BACKGROUND_PREVIOUS,
    HIDE_LARGE_WIDGETS,
    SHOW_LARGE_WIDGETS,
    CLOCK_WEATHER_SHOWN,
    CLOCK_WEATHER_HIDDEN,
    DISMISS_FIRST_TIME_MENU,
}
