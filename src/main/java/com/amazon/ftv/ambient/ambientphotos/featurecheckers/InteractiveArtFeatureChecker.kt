/*
 * Copies the interactive art flag from the Arcus provider into private shared preferences on
 * sync() and returns the cached value from isEnabled(). It writes the preference directly rather
 * than through storeArcusFlag. The preferences are opened from the AmbientContext's Android
 * context.
 */
package com.amazon.ftv.ambient.ambientphotos.featurecheckers

import android.content.Context
import android.content.SharedPreferences

import com.amazon.ftv.ambient.ambientphotos.AmbientContext
import com.amazon.ftv.ambient.ambientphotos.utils.ArcusBackgroundControllerProvider

import timber.log.Timber

class InteractiveArtFeatureChecker(
    screensaverContext: AmbientContext,
    private val arcusBackgroundControllerProvider: ArcusBackgroundControllerProvider
) : AbstractFeatureChecker() {
    private val sharedPref: SharedPreferences =
        screensaverContext.context.getSharedPreferences(INTERACTIVE_ART_SHARED_PREFERENCE_ID, Context.MODE_PRIVATE)

    override fun sync() {
        Timber.i("Syncing InteractiveArtFeatureChecker")
        val isIAEnabled = arcusBackgroundControllerProvider.getIsInteractiveArtEnabled()
        Timber.i("Got flag: $isIAEnabled from Arcus provider")
        sharedPref.edit().putBoolean(SHARED_PREF_ENABLEMENT_FLAG_KEY, isIAEnabled).apply()
    }

    override fun isEnabled(): Boolean {
        // A missing entry reads as true, so interactive art stays on until a sync stores false.
        val iaEnabled = sharedPref.getBoolean(SHARED_PREF_ENABLEMENT_FLAG_KEY, true)
        Timber.i("Current cached flag is $iaEnabled")
        return iaEnabled
    }

    companion object {
        private const val INTERACTIVE_ART_SHARED_PREFERENCE_ID = "interactive_art_shared_pref"
        private const val SHARED_PREF_ENABLEMENT_FLAG_KEY = "isIAEnabled"
    }
}
