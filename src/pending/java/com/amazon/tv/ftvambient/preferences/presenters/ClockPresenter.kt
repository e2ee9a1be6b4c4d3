/*
 * Switch presenter for showing the clock. Both switch states share one details text and differ
 * only in their preview image.
 */
package com.amazon.tv.ftvambient.preferences.presenters

import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.preferences.types.BooleanPreference

/**
 * Presents information about the Clock preference
 */
class ClockPresenter(
    override val booleanPreference: BooleanPreference,
    override val id: Int,
    override val detailsFragment: PreferenceDetailsFragment,
) : SwitchPreferencePresenter() {
    override val metricName = "clock"
    override val titleId = R.string.clock_presenter_title
    /**
     * Keys are the two switch values. True selects the preview with the clock shown, and false
     * selects the preview with it hidden.
     */
    override val switchItems =
        mapOf(
            true to
                SwitchItem(
                    R.drawable.preference_preview_clock_show,
                    R.string.clock_presenter_details,
                ),
            false to
                SwitchItem(
                    R.drawable.preference_preview_clock_hide,
                    R.string.clock_presenter_details,
                ),
        )
}
