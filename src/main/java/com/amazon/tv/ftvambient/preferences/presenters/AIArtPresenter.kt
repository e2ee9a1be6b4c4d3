/*
 * Switch presenter for the AI Art preference, where both switch states show the same details text
 * and no preview image. Toggling it also sends the new value to the ambient settings, marks the
 * feature as presented and reports capabilities.
 */
package com.amazon.tv.ftvambient.preferences.presenters

import android.content.Context
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.preferences.types.BooleanPreference

/**
 * Presents information about "AI Art".
 */
class AIArtPresenter(
    val appContext: Context,
    val firstTimeAIArtPresented: BooleanPreference,
    override val booleanPreference: BooleanPreference,
    override val id: Int,
    override val detailsFragment: PreferenceDetailsFragment,
) : SwitchPreferencePresenter() {
    override val metricName = "aIArt"
    override val titleId = R.string.ai_art_presenter_title
    override val switchItems =
        mapOf(
            true to
                SwitchItem(
                    null,
                    R.string.ai_art_presenter_details,
                ),
            false to
                SwitchItem(
                    null,
                    R.string.ai_art_presenter_details,
                ),
        )

    /**
     * Runs after the superclass handler, so the value read from booleanPreference is whatever that
     * handler left stored. Safe calls skip the library steps when ambientComponent or its members
     * are null, but firstTimeAIArtPresented is still set.
     */
    override fun onSwitchClicked() {
        super.onSwitchClicked()
        AmbientLibrary.ambientComponent?.settingsPreferences?.setAIArt(booleanPreference.get())
        firstTimeAIArtPresented.set(true)
        AmbientLibrary.ambientComponent?.capabilityHub?.reportCapabilities()
    }
}
