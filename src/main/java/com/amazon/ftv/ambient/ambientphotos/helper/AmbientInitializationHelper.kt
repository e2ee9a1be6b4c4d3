/*
 * Starts and refreshes the ambient remote-configuration components in a fixed order, and registers
 * the account with the cloud drive service. initializeConfigurationComponents and
 * syncArcusConfigurations go through the same four components, one calling initialize and the
 * other sync. Both end with the feature checkers helper sync, so the checkers are synced only
 * after those components. The weblab client is started by its own method, apart from both
 * sequences. doSetupAccount makes a blocking service call guarded by a persisted completion flag,
 * an account id check and a non-member-mode check.
 */
package com.amazon.ftv.ambient.ambientphotos.helper

import android.content.Context

import com.amazon.clouddrive.cdasdk.CDClient
import com.amazon.clouddrive.cdasdk.cds.account.SetupAccountRequest
import com.amazon.ftv.ambient.ambientphotos.featurecheckers.AmbientFeatureCheckersHelper
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusDimensionValidator
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider
import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences
import com.amazon.ftv.ambient.ambientphotos.utils.ArcusBackgroundControllerProvider
import com.amazon.ftv.ambient.ambientphotos.utils.RemoteConfigurationUtil
import com.amazon.ftv.ambient.ambientphotos.weblab.WeblabManager
import com.amazon.ftv.screensaver.framework.AccountInfo
import com.amazon.ftv.screensaver.framework.utils.SystemUtil

import timber.log.Timber

/**
 * Class to initialize ambient configuration components.
 */
class AmbientInitializationHelper(
    private val remoteConfigurationUtil: RemoteConfigurationUtil,
    private val arcusDimensionValidator: ArcusDimensionValidator,
    private val arcusSamplingRateControllerProvider: ArcusSamplingRateControllerProvider,
    private val arcusBackgroundControllerProvider: ArcusBackgroundControllerProvider,
    private val weblabManager: WeblabManager,
    private val ambientFeatureCheckersHelper: AmbientFeatureCheckersHelper,
    private val cdClient: CDClient,
    private val context: Context,
    private val accountInfo: AccountInfo,
    private val systemUtil: SystemUtil,
    private val settingsPreferences: SettingsPreferences
) {
    companion object {
        private const val TAG = "AmbientInitializationHelper"

        /**
         * Sent as the terms-of-use value in each setup request. Once the completion flag is set,
         * changing this value does not cause setup to run again.
         */
        private const val SETUP_ACCOUNT_TERMS_OF_USE = "1.0.0"
    }

    /**
     * Initialize configuration components
     */
    fun initializeConfigurationComponents(hasRadarSensor: Boolean = false) {
        // hasRadarSensor defaults to false and is only forwarded to the feature checkers sync,
        // which runs last.
        initializeRemoteConfigurationUtil()
        initializeArcusDimensionValidator()
        initializeArcusSamplingRateControllerProvider()
        initializeArcusBackgroundControllerProvider()
        ambientFeatureCheckersHelper.sync(hasRadarSensor)
    }

    /**
     * Sync components with configuration
     */
    fun syncArcusConfigurations(hasRadarSensor: Boolean = false) {
        // Keeps the same order as initialization but asks each component to sync, and again ends
        // with the feature checkers sync.
        syncRemoteConfigurationUtil()
        syncArcusDimensionValidator()
        syncArcusSamplingRateControllerProvider()
        syncArcusBackgroundControllerProvider()
        ambientFeatureCheckersHelper.sync(hasRadarSensor)
    }

    /**
     * Initialize the weblab client
     */
    fun initializeWeblabClient() {
        // Neither configuration sequence calls this, so callers must start the weblab client
        // themselves.
        weblabManager.initialize()
    }

    private fun initializeRemoteConfigurationUtil() {
        remoteConfigurationUtil.initialize()
    }

    private fun initializeArcusDimensionValidator() {
        arcusDimensionValidator.initialize()
    }

    private fun initializeArcusSamplingRateControllerProvider() {
        arcusSamplingRateControllerProvider.initialize()
    }

    private fun initializeArcusBackgroundControllerProvider() {
        arcusBackgroundControllerProvider.initialize()
    }

    private fun syncRemoteConfigurationUtil() {
        remoteConfigurationUtil.sync()
    }

    private fun syncArcusDimensionValidator() {
        arcusDimensionValidator.sync()
    }

    private fun syncArcusSamplingRateControllerProvider() {
        arcusSamplingRateControllerProvider.sync()
    }

    private fun syncArcusBackgroundControllerProvider() {
        arcusBackgroundControllerProvider.sync()
    }

    /**
     * Method to setup account.
     */
    fun doSetupAccount() {
        // After a successful setup, every later call returns here without any network access.
        if (settingsPreferences.isSetupAccountComplete) {
            Timber.tag(TAG).i("Setup account already completed. Skipping.")
            return
        }
        Timber.tag(TAG).i("Setup account not yet complete.")
        val accountId = accountInfo.getAccountId()
        // Null and empty ids both skip setup without setting the flag, so a later call tries
        // again.
        if (accountId.isNullOrEmpty()) {
            Timber.tag(TAG).i("Setup account not yet complete but accountId is null/empty. Skipping.")
            return
        }

        // Non-member mode also leaves the flag unset, so setup is attempted again on a later call
        // once this check passes.
        if (systemUtil.isNonMemberMode(context, accountId)) {
            Timber.tag(TAG).i("Setup account not yet complete but device is in non-member mode. Skipping.")
            return
        }

        Timber.tag(TAG).i("Calling setup account")
        try {
            val setupAccountRequest: SetupAccountRequest = SetupAccountRequest()
            setupAccountRequest.setTermsOfUse(SETUP_ACCOUNT_TERMS_OF_USE)
            // blockingGet holds the calling thread until the service responds or fails, so this
            // method takes as long as the network call.
            cdClient.getCDSCalls().getAccountCalls().setupAccount(setupAccountRequest).blockingGet()
            // The flag is written only after the call returns without throwing, and apply saves it
            // in the background.
            settingsPreferences.edit().setSetupAccountComplete(true).apply()
            Timber.tag(TAG).i("Setup account completed successfully")
        } catch (e: Exception) {
            // Any exception is logged and swallowed, which leaves the flag unset so the next call
            // retries. The caller gets no sign of the failure.
            Timber.tag(TAG).e(e, "Failed to setup account")
        }
    }
}
