/*
 * Decides whether the AI Art feature is on by combining a stored Arcus flag with a cached
 * experiment treatment, both kept in private SharedPreferences. updateAiArtConfig stores the flag,
 * registers the experiment name with WeblabManager, then refreshes the cached treatment. isEnabled
 * reads only these cached values, so it reflects the most recent successful sync rather than a
 * live lookup. The treatment comes from WeblabManager when an experiment name is set, and from the
 * Arcus controller provider when none is set or when the experiment returns the control value.
 * isCustomerEnabled adds the user's own setting, and the capability builder turns that result into
 * Alexa supported inputs.
 */
package com.amazon.ftv.ambient.ambientphotos.utils

import android.content.Context
import android.content.SharedPreferences

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.model.AlexaCapability
import com.amazon.ftv.ambient.ambientphotos.model.AmbientExperienceCapabilityConfiguration
import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences
import com.amazon.ftv.ambient.ambientphotos.weblab.WeblabManager
import com.amazon.ftv.screensaver.framework.log.Logger

class AiArtFeatureCheck(
        private val context: Context,
        private val weblabManager: WeblabManager,
        private val logger: Logger,
        private val settingsPreferences: SettingsPreferences
) {
    private val sharedPref: SharedPreferences = context.getSharedPreferences(AI_ART_SHARED_PREFERENCE_ID, Context.MODE_PRIVATE)
    /**
     * Held only in memory and starts empty, so until setAiArtWeblabName succeeds on this instance,
     * syncs take the Arcus path.
     */
    private var aiArtWeblabName = ""

    companion object {
        private const val TAG = "AiArtFeatureCheck"
        private const val AI_ART_SHARED_PREFERENCE_ID : String = "ai_art_shared_pref"

        private const val KEY_SHARED_PREFERENCE_AI_ART_TREATMENT : String = "ai_art_weblab_treatment"
        private const val KEY_SHARED_PREFERENCE_AI_ART_ARCUS_FLAG : String = "ai_art_arcus_flag"

        private const val ALEXA_FIRE_TV_AMBIENT_EXPERIENCE_INTERFACE: String = "FireTv.AmbientExperience"
        private const val ALEXA_FIRE_TV_AMBIENT_EXPERIENCE_VERSION: String = "1.0"
    }

    fun isEnabled(): Boolean {
        val isArcusFlagEnabled = sharedPref.getBoolean(KEY_SHARED_PREFERENCE_AI_ART_ARCUS_FLAG, false)
        logger.d(TAG, "evalArcusAndWeblab arcusFlag: $isArcusFlagEnabled")

        // Both parts must hold: a true flag with a cached treatment of "C" still yields false.
        val isAiArtEnabled = isArcusFlagEnabled && hasT1Treatment()
        logger.d(TAG, "evalArcusAndWeblab isAiArtEnabled: $isAiArtEnabled")

        return isAiArtEnabled
    }

    fun isCustomerEnabled(): Boolean  {
        return isEnabled() && settingsPreferences.hasCustomerEnabledAIArt()
    }

    /**
     * The name is set before syncing so the sync queries the new experiment rather than the
     * previous one.
     */
    fun updateAiArtConfig(weblabName: String, arcusFlag: Boolean) {
        setAiArtArcusFlag(arcusFlag)
        setAiArtWeblabName(weblabName)
        syncAiArtTreatment()
    }

    fun syncAiArtTreatment() {
        // The early return also skips the Arcus path, leaving the cached treatment as it was.
        if (!weblabManager.isWeblabClientInitialized()) {
            logger.i(TAG, "Attempted to sync AI Art treatment but weblabManager isn't initialized, will continue using the current cached treatment.")
            return
        }

        val newAiArtTreatment = if (aiArtWeblabName.isNotBlank()) {
            weblabManager.getTreatmentAndRecordTrigger(aiArtWeblabName).apply {
                logger.d(TAG, "Got ${this} for $aiArtWeblabName from WeblabClient")
            }.let {
                // The control treatment falls back to the Arcus-provided treatment
                if (it == "Default_C") {
                    // This chain yields null when there is no ambient component or provider.
                    AmbientLibrary.getAmbientComponent()?.arcusBackgroundControllerProvider?.aiArtTreatment.apply {
                        logger.d(TAG, "Got ${this} from AI Art arcus treatment")
                    }
                } else {
                    it
                }
            }
        } else {
            AmbientLibrary.getAmbientComponent()?.arcusBackgroundControllerProvider?.aiArtTreatment.apply {
                logger.i(TAG, "Got new AI Art treatment from Arcus: $this")
            }
        }

        // With nothing stored, the current value reads as "Default_C", so a new value of
        // "Default_C" causes no write.
        val currentTreatment = sharedPref.getString(KEY_SHARED_PREFERENCE_AI_ART_TREATMENT, "Default_C").apply {
            logger.i(TAG, "Got current AI Art Treatment from sharedPref: $this")
        }

        // Exact comparison, so any difference in case or spaces causes a write.
        if (currentTreatment != newAiArtTreatment) {
            logger.d(TAG, "Updating AI Art treatment sharedPref with treatment: $newAiArtTreatment")
            // A null new treatment still differs from the stored string and is written; putting
            // null removes the key, so later reads fall back to "Default_C".
            sharedPref.edit().putString(KEY_SHARED_PREFERENCE_AI_ART_TREATMENT, newAiArtTreatment).apply()
        }
    }

    private fun setAiArtWeblabName(weblabName: String) {
        if (!weblabManager.isWeblabClientInitialized()) {
            logger.d(TAG, "Attempted to set aiArtWeblabName but weblabManager isn't initialized")
            return
        }

        // Only a non-blank, changed name is registered; an unchanged name is not added again, and
        // a name rejected here leaves the previous one in use.
        if (weblabName.isNotBlank() && aiArtWeblabName != weblabName) {
            logger.d(TAG, "Attempted to add aiArtWeblab: $weblabName ")
            weblabManager.addWeblab(weblabName)

            aiArtWeblabName = weblabName
        }
    }

    private fun setAiArtArcusFlag(arcusFlag: Boolean) {
        logger.d(TAG, "Storing AI Art ArcusFlag: $arcusFlag")
        sharedPref.edit().putBoolean(KEY_SHARED_PREFERENCE_AI_ART_ARCUS_FLAG, arcusFlag).apply()
    }

    private fun hasT1Treatment(): Boolean {
        val aiArtTreatment = sharedPref.getString(KEY_SHARED_PREFERENCE_AI_ART_TREATMENT, "Default_C")
        logger.i(TAG, "AI Art treatment got from sharePref: $aiArtTreatment")
        // Only an exact "T1" counts; null, "Default_C" and any other value give false.
        return aiArtTreatment == "T1"
    }

    fun createFireTvAmbientExperienceCapability() : AlexaCapability {
        val supportedInputs : MutableList<Map<String, String>> = mutableListOf()
        // When the customer check fails, the capability is still built, with an empty input list.
        if (isCustomerEnabled()) {
            supportedInputs.add(mapOf("name" to "AI_ART"))
        }
        val aiArtCapabilityConfiguration = AmbientExperienceCapabilityConfiguration(supportedInputs)
        return AlexaCapability(ALEXA_FIRE_TV_AMBIENT_EXPERIENCE_INTERFACE, ALEXA_FIRE_TV_AMBIENT_EXPERIENCE_VERSION, aiArtCapabilityConfiguration)

    }
}
