/*
 * Mirrors the dynamic art Arcus flag into its own shared preferences on sync() and serves
 * isEnabled() from that cache. Unlike the AI art checker, it has no weblab step.
 */
package com.amazon.ftv.ambient.ambientphotos.featurecheckers

import android.content.Context
import android.content.SharedPreferences

import com.amazon.ftv.ambient.ambientphotos.utils.ArcusBackgroundControllerProvider

import timber.log.Timber

class DynamicArtFeatureChecker(
    context: Context,
    private val arcusBackgroundControllerProvider: ArcusBackgroundControllerProvider
) : AbstractFeatureChecker() {
    /**
     * A separate preference file keeps this flag apart from other checkers' keys.
     */
    private val sharedPref: SharedPreferences =
        context.getSharedPreferences(DYNAMIC_ART_SHARED_PREFERENCE_ID, Context.MODE_PRIVATE)

    override fun sync() {
        Timber.i("Syncing DynamicArtFeatureChecker")
        val isDynamicArtEnabled = arcusBackgroundControllerProvider.getIsDynamicArtEnabled()
        Timber.i("isDynamicArtEnabled: $isDynamicArtEnabled")
        storeArcusFlag(
            isDynamicArtEnabled,
            sharedPref,
            DYNAMIC_ART_SHARED_PREFERENCE_ARCUS_FLAG_KEY
        )
    }

    /**
     * Defaults to true, so the feature reads as enabled before the first sync has stored a flag.
     */
    override fun isEnabled() = sharedPref.getBoolean(DYNAMIC_ART_SHARED_PREFERENCE_ARCUS_FLAG_KEY, true)

    companion object {
        private const val DYNAMIC_ART_SHARED_PREFERENCE_ID = "dynamic_art_shared_pref"
        private const val DYNAMIC_ART_SHARED_PREFERENCE_ARCUS_FLAG_KEY =
            "dynamic_art_arcus_flag_shared_pref_key"
    }

}
