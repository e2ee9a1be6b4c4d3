/*
 * Presents the show-background switch, with its own preview image and details text for each state.
 * A click flips the preference through the base class, then refreshes every supplied getter so
 * rows computed from it redraw.
 */
package com.amazon.tv.ftvambient.preferences.presenters

import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.preferences.types.BooleanPreference
import com.amazon.tv.settingslib.Layout

class ShowBackgroundPresenter(override val booleanPreference: BooleanPreference,
                              val gettersToRefresh: List<Layout.BooleanGetter>,
                              override val id: Int,
                              override val detailsFragment: PreferenceDetailsFragment)
    : SwitchPreferencePresenter() {
    override val metricName = "showBackground"

    override val titleId = R.string.show_background_title

    override val switchItems = mapOf(
            true to SwitchItem(R.drawable.preference_preview_background_show,
                               R.string.show_background_on_details),
            false to SwitchItem(R.drawable.preference_preview_background_hide,
                               R.string.show_background_off_details)
    )

    override fun onSwitchClicked() {
        // Runs first so the getters refreshed below read the already negated value.
        super.onSwitchClicked()
        gettersToRefresh.forEach { it.refreshView() }
    }
}
