/*
 * Presents the shuffle switch, which shows the same details text and no image whether on or off,
 * and is enabled only while show-background is on.
 */
package com.amazon.tv.ftvambient.preferences.presenters

import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.preferences.types.BooleanPreference
import com.amazon.tv.settingslib.Layout

class ShufflePresenter(override val booleanPreference: BooleanPreference,
                       val showBackgroundPreference: BooleanPreference,
                       override val id: Int,
                       override val detailsFragment: PreferenceDetailsFragment)
    : SwitchPreferencePresenter() {
    override val metricName = "shuffle"
    override val titleId = R.string.shuffle_presenter_title
    override val switchItems = mapOf(
            true to SwitchItem(null, R.string.shuffle_presenter_details),
            false to SwitchItem(null, R.string.shuffle_presenter_details)
    )
    /**
     * Reads the other preference on every call, so the enabled state tracks it once the view is
     * refreshed.
     */
    override val enabledGetter: Layout.BooleanGetter = object : Layout.BooleanGetter() {
        override fun get() = showBackgroundPreference.get()
    }
}
