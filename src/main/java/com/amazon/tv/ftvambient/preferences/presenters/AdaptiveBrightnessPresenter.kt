/*
 * Shows adaptive brightness as an on/off switch row with a fixed title and metric name; both
 * switch states use the same details text and no preview image, so the details text does not
 * change when the switch is toggled.
 */
package com.amazon.tv.ftvambient.preferences.presenters

import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.preferences.types.BooleanPreference

/** Presenter for a [BooleanPreference] of adaptive brightness. */
internal class AdaptiveBrightnessPresenter(
    override val booleanPreference: BooleanPreference,
    override val id: Int,
    override val detailsFragment: PreferenceDetailsFragment,
) : SwitchPreferencePresenter() {
    override val metricName = "adaptiveBrightness"
    override val titleId = R.string.adaptive_brightness_presenter_title
    override val switchItems = mapOf(
        true to SwitchItem(
            imageId = null,
            detailsTextId = R.string.adaptive_brightness_presenter_details
        ),
        false to SwitchItem(
            imageId = null,
            detailsTextId = R.string.adaptive_brightness_presenter_details
        ),
    )
}
