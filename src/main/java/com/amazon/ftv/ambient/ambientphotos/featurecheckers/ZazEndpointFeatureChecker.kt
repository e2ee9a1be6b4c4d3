/*
 * Decides whether the ZAZ endpoint is enabled from an experiment treatment kept in a private
 * preferences file. sync reads the weblab name and fallback treatment from the provider and passes
 * them, with the storage key, to the inherited syncTreatment helper. isEnabled reads that key back
 * without a remote call, and unlike the sponsored content checker it combines no separate flag.
 */
package com.amazon.ftv.ambient.ambientphotos.featurecheckers

import android.content.Context
import android.content.SharedPreferences

import com.amazon.ftv.ambient.ambientphotos.utils.ArcusBackgroundControllerProvider
import com.amazon.ftv.ambient.ambientphotos.weblab.WeblabManager

import timber.log.Timber

class ZazEndpointFeatureChecker(context: Context, private val weblabManager: WeblabManager,
                                private val arcusProvider: ArcusBackgroundControllerProvider,
    ) : AbstractFeatureChecker() {

    companion object {
        private const val SHARED_PREFERENCE_ID = "zaz_endpoint_shared_pref"
        /**
         * Any value other than exactly "T1" disables the feature, so isEnabled returns false until
         * a treatment is stored.
         */
        private const val DEFAULT_TREATMENT = "C"
        private const val SHARED_PREFERENCE_KEY_WEBLAB_TREATMENT = "zaz_weblab_treatment"
    }

    private val sharedPref: SharedPreferences =
        context.getSharedPreferences(SHARED_PREFERENCE_ID, Context.MODE_PRIVATE)

    public override fun sync() {
        Timber.i("Syncing ZazEndpointFeatureChecker")
        val zazEndpointWeblabName: String = arcusProvider.getZazEndpointWeblabName()
        val zazEndpointFallbackTreatment: String = arcusProvider.getZazEndpointFallbackTreatment()
        Timber.d("Weblab name: $zazEndpointWeblabName, fallback treatment: $zazEndpointFallbackTreatment");
        syncTreatment(
            weblabManager,
            sharedPref,
            SHARED_PREFERENCE_KEY_WEBLAB_TREATMENT,
            zazEndpointWeblabName,
            zazEndpointFallbackTreatment
        )
    }

    override fun isEnabled(): Boolean {
        val treatment = sharedPref.getString(SHARED_PREFERENCE_KEY_WEBLAB_TREATMENT, DEFAULT_TREATMENT)
        // The comparison is exact and case-sensitive, so "t1" or "T1 " gives false.
        val isTreatmentT1 = treatment == "T1"
        Timber.i("ZazEndpoint feature check - Treatment: $treatment, Enabled: $isTreatmentT1")
        return isTreatmentT1
    }
}
