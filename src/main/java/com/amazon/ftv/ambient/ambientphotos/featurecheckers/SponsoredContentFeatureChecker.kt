/*
 * Decides whether sponsored content is enabled by combining a remote feature flag with an
 * experiment treatment, both kept in a private preferences file. sync pulls the flag, weblab name
 * and fallback treatment from the background controller provider. It hands them, with this class's
 * preference keys, to the inherited storeArcusFlag and syncTreatment helpers. isEnabled reads the
 * same two keys back without any remote call. Before any value is stored, the defaults make
 * isEnabled return false.
 */
package com.amazon.ftv.ambient.ambientphotos.featurecheckers

import android.content.Context
import android.content.SharedPreferences

import com.amazon.ftv.ambient.ambientphotos.utils.ArcusBackgroundControllerProvider
import com.amazon.ftv.ambient.ambientphotos.weblab.WeblabManager

import timber.log.Timber

class SponsoredContentFeatureChecker (context: Context,
                                     private val weblabManager: WeblabManager,
                                     private val arcusBackgroundControllerProvider: ArcusBackgroundControllerProvider,
) : AbstractFeatureChecker() {

    companion object {
        private const val SHARED_PREFERENCE_ID = "sponsored_content_shared_pref"
        /**
         * Only a stored value of exactly "T1" enables the feature, so this default keeps it off
         * until a treatment is synced.
         */
        private const val DEFAULT_TREATMENT = "Default_C"
        private const val KEY_SHARED_PREFERENCE_ARCUS_FLAG = "sponsored_content_arcus_flag"
        private const val KEY_SHARED_PREFERENCE_TREATMENT = "sponsored_content_treatment"
    }

    /**
     * Opened once per instance and shared by sync and isEnabled, so isEnabled only sees what is
     * stored under these two keys in this file.
     */
    private val sharedPref: SharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE_ID, Context.MODE_PRIVATE)

    public override fun sync(){
        Timber.i("Syncing SponsoredContentFeatureChecker")
        updateArcusFlag(arcusBackgroundControllerProvider.getIsSponsoredContentEnabled())
        updateTreatment(
            arcusBackgroundControllerProvider.getSponsoredContentWeblabName(),
            arcusBackgroundControllerProvider.getSponsoredContentFallbackTreatment()
        )
    }

    /**
     * Both conditions must hold. Flag true with treatment "Default_C" gives false, and flag false
     * with "T1" also gives false. A missing flag reads as false.
     */
    override fun isEnabled(): Boolean {
        val arcusFlag = sharedPref.getBoolean(KEY_SHARED_PREFERENCE_ARCUS_FLAG, false)
        val isTreatmentT1 = sharedPref.getString(KEY_SHARED_PREFERENCE_TREATMENT, DEFAULT_TREATMENT) == "T1"
        return arcusFlag && isTreatmentT1
    }

    /**
     * Store the arcus feature flag in the shared preference locally
     *
     * @param arcusFlag the feature flag indicating whether the feature is enabled
     */
    private fun updateArcusFlag(arcusFlag: Boolean) {
        Timber.i("arcusFlag: ${arcusFlag}")
        storeArcusFlag(arcusFlag, sharedPref, KEY_SHARED_PREFERENCE_ARCUS_FLAG)
    }

    /**
     * Store the treatment in the shared preference locally
     *
     * @param weblabName      the name of the weblab
     * @param fallbackTreatment the fallback treatment
     */
    private fun updateTreatment(weblabName: String, fallbackTreatment: String) {
        Timber.i("weblabName: ${weblabName} , fallbackTreatment: ${fallbackTreatment}")
        syncTreatment(weblabManager, sharedPref, KEY_SHARED_PREFERENCE_TREATMENT, weblabName, fallbackTreatment);
    }
}
