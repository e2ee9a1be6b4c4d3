/*
 * Caches the AI art Arcus flag and weblab treatment in private shared preferences during sync(),
 * then answers isEnabled() from that cache alone, so the result reflects the last sync. The
 * feature counts as enabled only when the cached flag is true and the cached treatment is exactly
 * "T1". sync() writes the flag first and then hands treatment resolution to the base class.
 */
package com.amazon.ftv.ambient.ambientphotos.featurecheckers

import android.content.Context
import android.content.SharedPreferences

import com.amazon.ftv.ambient.ambientphotos.utils.ArcusBackgroundControllerProvider
import com.amazon.ftv.ambient.ambientphotos.weblab.WeblabManager

import timber.log.Timber

class AIArtFeatureChecker(
    private val context: Context,
    private val weblabManager: WeblabManager,
    private val arcusBackgroundControllerProvider: ArcusBackgroundControllerProvider
) : AbstractFeatureChecker() {
    /**
     * One preference file holds both the flag key and the treatment key.
     */
    private val sharedPref: SharedPreferences =
        context.getSharedPreferences(AI_ART_SHARED_PREFERENCE_ID, Context.MODE_PRIVATE)

    override fun sync() {
        Timber.i("Syncing AIArtFeatureChecker")
        updateArcusFlag(arcusBackgroundControllerProvider.getIsAiArtEnabled())
        updateTreatment(
            arcusBackgroundControllerProvider.getAiArtWebLabName(),
            arcusBackgroundControllerProvider.getAiArtTreatment()
        )
    }

    override fun isEnabled(): Boolean {
        val arcusFlag = sharedPref.getBoolean(KEY_SHARED_PREFERENCE_AI_ART_ARCUS_FLAG, false)
        Timber.d("evalArcusAndWeblab arcusFlag: $arcusFlag")
        // For example, a flag of true with treatment "C" gives false, and before any sync both
        // defaults make it false.
        val isAiArtEnabled = arcusFlag && hasT1Treatment()
        Timber.d("evalArcusAndWeblab isAiArtEnabled: $isAiArtEnabled")
        return isAiArtEnabled
    }

    private fun updateArcusFlag(arcusFlag: Boolean) {
        Timber.i("Caching $KEY_SHARED_PREFERENCE_AI_ART_ARCUS_FLAG with value $arcusFlag")
        storeArcusFlag(arcusFlag, sharedPref, KEY_SHARED_PREFERENCE_AI_ART_ARCUS_FLAG)
    }

    /**
     * The treatment comes from the weblab when one is named and returns a usable value; otherwise
     * the Arcus fallback is used.
     */
    private fun updateTreatment(
        weblabName: String,
        fallbackTreatment: String
    ) {
        Timber.i("weblabName: $weblabName , fallbackTreatment: $fallbackTreatment")
        syncTreatment(
            weblabManager = weblabManager,
            sharedPref = sharedPref,
            treatmentKey = KEY_SHARED_PREFERENCE_AI_ART_TREATMENT,
            weblabName = weblabName,
            fallbackTreatment = fallbackTreatment
        )
    }

    /**
     * The match is exact and case-sensitive, and an absent entry reads as "Default_C", which
     * yields false.
     */
    private fun hasT1Treatment(): Boolean {
        val treatment =
            sharedPref.getString(KEY_SHARED_PREFERENCE_AI_ART_TREATMENT, "Default_C")
        Timber.i("AI Art treatment got from sharePref: $treatment")
        return treatment == "T1"
    }

    companion object {
        private const val AI_ART_SHARED_PREFERENCE_ID = "ai_art_shared_pref"
        private const val KEY_SHARED_PREFERENCE_AI_ART_ARCUS_FLAG = "ai_art_arcus_flag"
        private const val KEY_SHARED_PREFERENCE_AI_ART_TREATMENT = "ai_art_weblab_treatment"
    }
}
