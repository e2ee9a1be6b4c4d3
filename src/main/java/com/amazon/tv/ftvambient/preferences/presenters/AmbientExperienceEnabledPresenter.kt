/*
 * Shows whether the ambient experience is enabled as an on/off switch row with its own title and
 * metric name; neither switch state supplies an image or details text.
 */
package com.amazon.tv.ftvambient.preferences.presenters

import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.preferences.types.BooleanPreference

/** Presenter for a [BooleanPreference] of whether the ambient experience is enabled. */
internal class AmbientExperienceEnabledPresenter(
    override val booleanPreference: BooleanPreference,
    override val id: Int,
    override val detailsFragment: PreferenceDetailsFragment,
) : SwitchPreferencePresenter() {
    override val metricName = "ambientExperience"
    override val titleId = R.string.ambient_experience_presenter_title
    override val switchItems = mapOf(
        true to SwitchItem(
            imageId = null,
            detailsTextId = null
        ),
        false to SwitchItem(
            imageId = null,
            detailsTextId = null,
        ),
    )
}
