/*
 * Switch presenter for showing the weather. Both switch states share one details text and differ
 * only in their preview image.
 */
package com.amazon.tv.ftvambient.preferences.presenters

import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.preferences.types.BooleanPreference

/**
 * Presents information about the weather preference
 */
class WeatherPresenter(
    override val booleanPreference: BooleanPreference,
    override val id: Int,
    override val detailsFragment: PreferenceDetailsFragment,
) : SwitchPreferencePresenter() {
    override val metricName = "weather"
    override val titleId = R.string.weather_presenter_title
    /**
     * Keys are the two switch values. True selects the preview with the weather shown, and false
     * selects the preview with it hidden.
     */
    override val switchItems =
        mapOf(
            true to
                SwitchItem(
                    R.drawable.preference_preview_weather_show,
                    R.string.weather_presenter_details,
                ),
            false to
                SwitchItem(
                    R.drawable.preference_preview_weather_hide,
                    R.string.weather_presenter_details,
                ),
        )
}
