/*
 * Holds one ArcusManager in an atomic slot and answers feature-flag and experiment-name queries
 * from its configuration. createArcusManager picks a debug or production configuration id from the
 * app build type. initialize stores the manager only while the slot is still empty and then
 * initializes it, and sync and forceSync call initialize on first use. Each public getter first
 * checks the slot, and falls back to a fixed companion-object default with a warning when the slot
 * is empty or the key is absent, so callers get a usable value before any configuration has
 * loaded.
 */
package com.amazon.ftv.ambient.ambientphotos.utils

import android.content.Context
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.screensaver.framework.DeviceInfo
import com.amazon.ftv.screensaver.framework.log.Logger
import com.amazon.ftv.screensaver.framework.metrics.Metrics
import com.amazon.ftv.screensaver.framework.utils.SystemUtil
import java.util.concurrent.atomic.AtomicReference

// Provides the ArcusManager to other components in the ambient-photos package.
// This is primarily used to ensure single-instance access to the ArcusManager. The ArcusManager has to be created and
// initialized just once.
class ArcusBackgroundControllerProvider(
    private val context: Context,
    private val systemUtil: SystemUtil,
    private val deviceInfo: DeviceInfo,
    private val logger: Logger,
    private val metrics: Metrics
) {
    /**
     * The only mutable state: null means no manager exists yet, and nothing in this class ever
     * sets it back to null, so once filled it stays filled.
     */
    private val arcusManagerReference: AtomicReference<ArcusManager?> = AtomicReference(null)

    private fun getConfigurationManager(): ArcusManager? {
        return arcusManagerReference.get()
    }

    // Create but does not initialize the ArcusManager instance. Call initialize() to initialize the ArcusManager.
    internal fun createArcusManager(): ArcusManager {
        // Production is the starting choice; only a build type equal to "debug" in any letter case
        // switches to the debug id.
        var configurationId = CONFIG_ID_PROD
        // A missing component, context or build type falls back to "unknown", which keeps the
        // production id.
        val buildType = AmbientLibrary.getAmbientComponent()
            ?.getAmbientContext()?.clientContext?.appBuildType
            ?: UNKNOWN_BUILD_TYPE
        if (buildType.equals(DEBUG_BUILD_TYPE, ignoreCase = true)) {
            configurationId = CONFIG_ID_DEBUG
        }
        logger.d(TAG, "Using Arcus config $configurationId")
        // The manager gets the chosen id and the bundled default configuration file name, but is
        // not initialized here.
        return ArcusManager(context, systemUtil, deviceInfo, logger, metrics,
                configurationId, DEFAULT_CONFIGURATION_FILE_NAME)
    }

    fun initialize() {
        // The new manager is built before the swap is attempted; only a manager that lands in an
        // empty slot is initialized, so concurrent callers cannot both store one.
        val success = arcusManagerReference.compareAndSet(null, createArcusManager())
        if (success) {
            // Reads the slot back instead of keeping a local; since the slot is never cleared,
            // this is the manager just stored.
            getConfigurationManager()?.initialize()
        } else {
            // Arcus manager is already initialized.
            logger.e(TAG, "Cannot initialize Arcus configuration manager.")
        }
    }

    fun sync() {
        // On a first call this only creates and initializes the manager; no sync is requested
        // until a later call finds the slot filled.
        if (getConfigurationManager() == null) {
            initialize()
        } else {
            getConfigurationManager()?.sync()
        }
    }

    fun forceSync() {
        // Unlike sync, a first call both initializes and then force-syncs the freshly stored
        // manager in the same call.
        if (getConfigurationManager() == null) {
            initialize()
        }
        getConfigurationManager()?.forceSync()
    }

    /**
     * True as soon as the slot is set, which happens before the manager's own initialize call
     * runs, so it does not mean loading has finished.
     */
    private fun isInitialized(): Boolean = getConfigurationManager() != null

    fun getIsDynamicArtEnabled(): Boolean {
        return if (!isInitialized()) {
            logger.w(TAG, "Configuration manager not initialized. Dynamic Art enabled by default.")
            ARCUS_DEFAULT_IS_DYNAMIC_ART_ENABLED
        } else if (!getConfigurationManager()!!.getConfiguration().has("isDynamicArtEnabled")) {
            logger.w(TAG, "Missing isDynamicArtEnabled field. Dynamic Art enabled by default.")
            ARCUS_DEFAULT_IS_DYNAMIC_ART_ENABLED
        } else {
            getConfigurationManager()!!.getConfiguration().getBoolean("isDynamicArtEnabled")
        }
    }

    fun getIsAiArtEnabled(): Boolean {
        if (!isInitialized()) {
            logger.w(TAG, "Configuration manager not initialized. Ai Art disabled by default.")
            return ARCUS_DEFAULT_IS_AI_ART_ENABLED
        }
        // Fetch the field, check for null, and ensure the boolean field exists
        val configuration = getConfigurationManager()?.getConfiguration()
        // Covers both a null configuration and a missing key; either way AI art reports false.
        if (configuration == null || !configuration.has("isAiArtEnabled")) {
            logger.w(TAG, "Missing isAiArtEnabled field, return ARCUS_DEFAULT_IS_AI_ART_ENABLED.")
            return ARCUS_DEFAULT_IS_AI_ART_ENABLED
        }
        return configuration.getBoolean("isAiArtEnabled")
    }

    fun getAiArtTreatment(): String {
        if (!isInitialized()) {
            logger.w(TAG, "Configuration manager not initialized. Return default treatment.")
            return ARCUS_DEFAULT_TREATMENT
        }
        // Fetch the field, check for null, and ensure the string field exists
        val configuration = getConfigurationManager()?.getConfiguration()
        // A missing "aiArtTreatment" gives "Default_C", the same treatment used for the
        // sponsored-content and endpoint fallbacks.
        if (configuration == null || !configuration.has("aiArtTreatment")) {
            logger.w(TAG, "Missing aiArtTreatment field, return ARCUS_DEFAULT_AI_ART_TREATMENT.")
            return ARCUS_DEFAULT_TREATMENT
        }
        return configuration.getString("aiArtTreatment")
    }

    fun getAiArtWebLabName(): String {
        if (!isInitialized()) {
            logger.w(TAG, "Configuration manager not initialized. Returning default weblab")
            return ARCUS_DEFAULT_WEBLAB_NAME
        }
        // Fetch the field, check for null, and ensure the string field exists
        val configuration = getConfigurationManager()?.getConfiguration()
        // The key read here is "aiArtWeblab", while the returned default is the shared weblab-name
        // constant.
        if (configuration == null || !configuration.has("aiArtWeblab")) {
            logger.w(TAG, "Missing aiArtWeblab field, return ARCUS_DEFAULT_AI_ART_WEBLAB_NAME")
            return ARCUS_DEFAULT_WEBLAB_NAME
        }
        return configuration.getString("aiArtWeblab")
    }

    fun getIsSponsoredContentEnabled(): Boolean {
        return if (!isInitialized()) {
            logger.w(TAG, "Configuration manager not initialized. Sponsored Content disabled by default.")
            ARCUS_DEFAULT_IS_SPONSORED_CONTENT_ENABLED
        } else if (!getConfigurationManager()!!.getConfiguration().has("isSponsoredContentEnabled")) {
            logger.w(TAG, "Missing isSponsoredContentEnabled field. Sponsored Content disabled by default.")
            ARCUS_DEFAULT_IS_SPONSORED_CONTENT_ENABLED
        } else {
            getConfigurationManager()!!.getConfiguration().getBoolean("isSponsoredContentEnabled")
        }
    }

    /**
     * Delegates to fetchStringFromArcus, which applies the same empty-slot and missing-key
     * fallback as the AI art string getters.
     */
    fun getSponsoredContentWeblabName(): String {
        return fetchStringFromArcus(
            ARCUS_FIELD_SPONSORED_CONTENT_WEBLAB_NAME,
            ARCUS_DEFAULT_WEBLAB_NAME)
    }

    fun getSponsoredContentFallbackTreatment(): String {
        return fetchStringFromArcus(
            ARCUS_FIELD_SPONSORED_CONTENT_FALLBACK_TREATMENT,
            ARCUS_DEFAULT_TREATMENT)
    }

    fun getIsInteractiveArtEnabled(): Boolean {
        return if (!isInitialized()) {
            logger.w(TAG, "Configuration manager not initialized. Interactive Art enabled by default.")
            ARCUS_DEFAULT_INTERACTIVE_ART_FLAG
        } else if (!getConfigurationManager()!!.getConfiguration().has(ARCUS_INTERACTIVE_ART_FLAG_KEY)) {
            logger.w(TAG, "Missing isIAEnabled field. Interactive Art enabled by default.")
            ARCUS_DEFAULT_INTERACTIVE_ART_FLAG
        } else {
            getConfigurationManager()!!.getConfiguration().getBoolean(ARCUS_INTERACTIVE_ART_FLAG_KEY)
        }
    }

    fun getZazEndpointWeblabName(): String {
        return fetchStringFromArcus(
            ARCUS_FIELD_ZAZ_ENDPOINT_WEBLAB_NAME_KEY,
            ARCUS_DEFAULT_WEBLAB_NAME)
    }

    fun getZazEndpointFallbackTreatment(): String {
        return fetchStringFromArcus(
            ARCUS_FIELD_ZAZ_ENDPOINT_FALLBACK_TREATMENT_KEY,
            ARCUS_DEFAULT_TREATMENT)
    }

    /**
     * Example: before initialize, getZazEndpointFallbackTreatment returns "Default_C"; after it, a
     * configuration without "zazEndpointFallbackTreatment" still gives "Default_C", and one with
     * the key gives its stored string.
     */
    private fun fetchStringFromArcus(arcusField: String, defaultValue: String): String {
        if (!isInitialized()) {
            logger.w(TAG, "Configuration manager not initialized. Returning default value")
            return defaultValue
        }
        // fetch the specified field, check for null, and ensure the string field exists
        val configuration = getConfigurationManager()?.getConfiguration()
        // The null check guards against getConfiguration returning null, while the has check
        // avoids reading a field that is not there.
        if (configuration == null || !configuration.has(arcusField)) {
            logger.w(TAG, "Missing field:$arcusField, return default value: $defaultValue")
            return defaultValue
        }
        return configuration.getString(arcusField)
    }

    companion object {
        /**
         * Fallback defaults: dynamic and interactive art on, AI art and sponsored content off.
         */
        private const val ARCUS_DEFAULT_IS_AI_ART_ENABLED = false

        private const val ARCUS_INTERACTIVE_ART_FLAG_KEY = "isIAEnabled"
        /**
         * Public, unlike most of these constants, so other code can read the interactive-art
         * default.
         */
        const val ARCUS_DEFAULT_INTERACTIVE_ART_FLAG = true

        const val ARCUS_DEFAULT_IS_DYNAMIC_ART_ENABLED: Boolean = true
        private const val ARCUS_DEFAULT_IS_SPONSORED_CONTENT_ENABLED = false
        private const val ARCUS_FIELD_SPONSORED_CONTENT_WEBLAB_NAME = "sponsoredContentWeblab"
        private const val ARCUS_FIELD_SPONSORED_CONTENT_FALLBACK_TREATMENT = "sponsoredContentFallbackTreatment"

        private const val ARCUS_DEFAULT_TREATMENT = "Default_C"
        private const val ARCUS_DEFAULT_WEBLAB_NAME = ""
        private const val CONFIG_ID_DEBUG = "arn:aws:remote-config:us-west-2:000000000000:appConfig:DEBUG_CONFIG_ID_PLACEHOLDER"
        private const val CONFIG_ID_PROD = "arn:aws:remote-config:us-west-2:000000000000:appConfig:PROD_CONFIG_ID_PLACEHOLDER"
        private const val DEBUG_BUILD_TYPE = "debug"
        /**
         * The name of a bundled configuration file handed to ArcusManager; how it is read is
         * decided inside ArcusManager.
         */
        private const val DEFAULT_CONFIGURATION_FILE_NAME = "backgroundControlDefaultConfiguration.json"

        private const val ARCUS_FIELD_ZAZ_ENDPOINT_WEBLAB_NAME_KEY = "zazEndpointWeblabName"
        private const val ARCUS_FIELD_ZAZ_ENDPOINT_FALLBACK_TREATMENT_KEY = "zazEndpointFallbackTreatment"
        private const val TAG = "ArcusBackgroundControllerProvider"
        private const val UNKNOWN_BUILD_TYPE = "unknown"
    }

}
