/*
 * Gives feature checkers shared helpers that persist an Arcus flag and resolve a weblab treatment
 * into shared preferences. syncTreatment registers the weblab and asks the weblab manager for a
 * treatment, which also records a trigger. It falls back to the Arcus-supplied treatment when
 * needed and writes the result only if it differs from the cached one.
 */
package com.amazon.ftv.ambient.ambientphotos.featurecheckers

import android.content.SharedPreferences

import com.amazon.ftv.ambient.ambientphotos.weblab.WeblabManager

import timber.log.Timber

abstract class AbstractFeatureChecker : FeatureChecker {
    protected fun storeArcusFlag(
        arcusFlag: Boolean,
        sharedPref: SharedPreferences,
        sharedPrefKey: String
    ) {
        Timber.d("Storing ArcusFlag: $arcusFlag to $sharedPrefKey")
        sharedPref.edit().putBoolean(sharedPrefKey, arcusFlag).apply()
    }

    protected fun syncTreatment(
        weblabManager: WeblabManager,
        sharedPref: SharedPreferences,
        treatmentKey: String,
        weblabName: String,
        fallbackTreatment: String
    ) {
        // for safety make sure that weblabManager is initialized
        if (!weblabManager.isWeblabClientInitialized()) {
            Timber.w("Attempted to sync $weblabName but weblabManager isn't initialized, will continue using the current cached treatment.")
            return
        }

        setWeblab(weblabManager, weblabName)

        var fallbackTreatment = fallbackTreatment
        Timber.i("Got fallback treatment $fallbackTreatment from Arcus")

        // Blank names and INVALID_WEBLAB_NAME skip the weblab query, so the Arcus fallback is used
        // as is.
        if (weblabName.isNotBlank() && weblabName != INVALID_WEBLAB_NAME) {
            // Recording weblab trigger event
            val treatmentAndRecordTrigger = weblabManager.getTreatmentAndRecordTrigger(weblabName)

            Timber.i("Got $treatmentAndRecordTrigger for $weblabName from WeblabClient")
            // Verify and adapt treatment to be recorded
            if (treatmentAndRecordTrigger != null && treatmentAndRecordTrigger != "Default_C") {
                fallbackTreatment = treatmentAndRecordTrigger
            } else {
                Timber.i("weblab is invalid, adapting fallback treatment: $fallbackTreatment")
            }
        }

        // Getting cached treatment and check if it's different from the recorded (effective) one
        val cachedTreatment = sharedPref.getString(treatmentKey, "Default_C")

        Timber.i("Current cached value of $treatmentKey is $cachedTreatment")

        // The comparison ignores case and surrounding whitespace, so " t1" against "T1" causes no
        // write. A null cached value always counts as different.
        if (cachedTreatment?.trim().equals(fallbackTreatment.trim(), true).not()) {
            Timber.i("Updating cached $treatmentKey with value: $fallbackTreatment")
            sharedPref.edit().putString(treatmentKey, fallbackTreatment).apply()
        }
    }

    private fun setWeblab(weblabManager: WeblabManager, weblabName: String) {
        // Registering the weblab with the weblab client
        if (weblabName.isNotBlank() && weblabName != INVALID_WEBLAB_NAME) {
            Timber.i("Adding weblab: $weblabName to weblabClient")
            weblabManager.addWeblab(weblabName)
        } else {
            Timber.i("Attempt to add weblab: $weblabName but it's a blank string")
        }
    }

    companion object {
        /**
         * A sentinel weblab name meaning the Arcus fallback treatment is used without registering
         * or querying a weblab.
         */
        const val INVALID_WEBLAB_NAME = "INVALID_USE_FALLBACK_TREATMENT"
    }
}
