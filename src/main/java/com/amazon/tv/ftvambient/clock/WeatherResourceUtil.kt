/*
 * Maps each weather icon value to a drawable resource id, with many conditions sharing one image;
 * only UNKNOWN gives null, which callers must treat as no icon. Because this when has no else
 * branch, any new WeatherIcon constant must get a branch here before the code compiles.
 */
package com.amazon.tv.ftvambient.clock

import com.amazon.tv.ftvambient.R

/**
 * Return the resource id of the weather icon based on the provided [WeatherIcon] value
 */
fun WeatherIcon.toDrawableResId(): Int? = when (this) {
    // Mostly cloudy daytime uses the partly cloudy image rather than the fully cloudy one.
    WeatherIcon.DAY_INTERMITTENT_CLOUDS,
    WeatherIcon.DAY_PARTLY_SUNNY,
    WeatherIcon.DAY_MOSTLY_CLOUDY -> R.drawable.f_ic_home_weather_partly_cloudy

    WeatherIcon.DAY_CLOUDY,
    WeatherIcon.DAY_FOG,
    WeatherIcon.DAY_OVERCAST -> R.drawable.f_ic_home_weather_cloudy

    // Night thunderstorm conditions reuse this day lightning image, while night showers get their
    // own night image.
    WeatherIcon.DAY_T_STORMS,
    WeatherIcon.DAY_PARTLY_SUNNY_WITH_T_STORMS,
    WeatherIcon.DAY_MOSTLY_CLOUDY_WITH_T_STORMS,
    WeatherIcon.NIGHT_PARTLY_CLOUDY_WITH_T_STORMS,
    WeatherIcon.NIGHT_MOSTLY_CLOUDY_WITH_T_STORMS -> R.drawable.f_ic_home_weather_lightning

    WeatherIcon.DAY_SHOWERS,
    WeatherIcon.DAY_RAIN -> R.drawable.f_ic_home_weather_rainy

    WeatherIcon.DAY_PARTLY_SUNNY_WITH_SHOWERS,
    WeatherIcon.DAY_MOSTLY_CLOUDY_WITH_SHOWERS -> R.drawable.f_ic_home_weather_partly_cloudy_rain

    // Every icy or snowy condition, day or night, shares the snow image, and so does the
    // temperature-only DAY_COLD.
    WeatherIcon.DAY_ICE,
    WeatherIcon.DAY_SLEET,
    WeatherIcon.DAY_FREEZING_RAIN,
    WeatherIcon.DAY_RAIN_AND_SNOW,
    WeatherIcon.DAY_COLD,
    WeatherIcon.DAY_FLURRIES,
    WeatherIcon.DAY_MOSTLY_CLOUDY_WITH_FLURRIES,
    WeatherIcon.DAY_PARTLY_SUNNY_WITH_FLURRIES,
    WeatherIcon.DAY_SNOW,
    WeatherIcon.DAY_MOSTLY_CLOUDY_WITH_SNOW,
    WeatherIcon.NIGHT_MOSTLY_CLOUDY_WITH_FLURRIES,
    WeatherIcon.NIGHT_MOSTLY_CLOUDY_WITH_SNOW -> R.drawable.f_ic_home_weather_snow

    WeatherIcon.DAY_HOT,
    WeatherIcon.DAY_MOSTLY_SUNNY,
    WeatherIcon.DAY_SUNNY,
    WeatherIcon.DAY_HAZY_SUNSHINE -> R.drawable.f_ic_home_weather_sunny

    WeatherIcon.DAY_WINDY -> R.drawable.f_ic_home_weather_wind

    // Each night condition short of fully clear shares the cloudy-night image; only NIGHT_CLEAR
    // gets the clear-night one.
    WeatherIcon.NIGHT_MOSTLY_CLEAR,
    WeatherIcon.NIGHT_PARTLY_CLOUDY,
    WeatherIcon.NIGHT_INTERMITTENT_CLOUDS,
    WeatherIcon.NIGHT_HAZE_MOONLIGHT,
    WeatherIcon.NIGHT_MOSTLY_CLOUDY -> R.drawable.f_ic_home_weather_partly_cloudy_night

    WeatherIcon.NIGHT_CLEAR -> R.drawable.f_ic_home_weather_clear_night

    WeatherIcon.NIGHT_MOSTLY_CLOUDY_WITH_SHOWERS,
    WeatherIcon.NIGHT_PARTLY_CLOUDY_WITH_SHOWERS -> R.drawable.f_ic_home_weather_partly_cloudy_rain_night

    WeatherIcon.UNKNOWN -> null
}
