/*
 * Wraps a RemoteConfigurationManager for one config id, seeded with a JSON default read from the
 * app assets. initialize installs the manager once into an atomic reference, tags it with device
 * type and serial number, and overwrites a stored config whose version is below the minimum. sync
 * and forceSync both need an installed manager and an accurate clock, and sync also waits until
 * the stored config is older than its sync period. A read that hits ConfigurationNotFoundException
 * clears the reference. The class then counts as uninitialized, and reads return empty JSON and
 * defaults until initialize succeeds again. Skips, attempts and failures are recorded as metrics.
 */
package com.amazon.ftv.ambient.ambientphotos.utils

import android.content.Context

import com.amazon.ftv.ambient.ambientphotos.metrics.AmbientAppMetrics
import com.amazon.ftv.screensaver.framework.DeviceInfo
import com.amazon.ftv.screensaver.framework.log.Logger
import com.amazon.ftv.screensaver.framework.metrics.ClientMetric
import com.amazon.ftv.screensaver.framework.metrics.ComponentMetrics
import com.amazon.ftv.screensaver.framework.metrics.MetricRecordingType
import com.amazon.ftv.screensaver.framework.metrics.Metrics
import com.amazon.ftv.screensaver.framework.metrics.minerva.DimensionValidator
import com.amazon.ftv.screensaver.framework.utils.FileUtil
import com.amazon.ftv.screensaver.framework.utils.SystemUtil
import com.amazon.ftv.screensaver.framework.utils.TrackingConfigurationSyncCallback
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager
import com.amazonaws.mobileconnectors.remoteconfiguration.clientcontextdecorator.RemoteConfigurationAndroidClientContextDecorator
import com.amazonaws.mobileconnectors.remoteconfiguration.exceptions.ConfigurationNotFoundException

import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

import org.json.JSONException
import org.json.JSONObject

class ArcusManager(
    private val context: Context,
    private val systemUtil: SystemUtil,
    private val deviceInfo: DeviceInfo,
    private val logger: Logger,
    private val metrics: Metrics,
    private val configId: String,
    private val defaultConfigurationFileName: String
) {
    /**
     * Null before initialize succeeds and after clearBadConfigManager; callers that use !! on it
     * check for null just before.
     */
    private fun getConfigurationManager() = remoteConfigurationManagerReference.get()
    /**
     * Shared by every method; only initialize sets it to a manager and only clearBadConfigManager
     * sets it back to null.
     */
    private val remoteConfigurationManagerReference = AtomicReference<RemoteConfigurationManager>()

    /**
     * Every event from this class is recorded under METRICS_COMPONENT.
     */
    private val componentMetrics = ComponentMetrics(METRICS_COMPONENT, metrics)

    fun initialize() {
        try {
            // compareAndSet installs the new manager only when none is held, so the attributes and
            // the version check run once per installation. The catch below handles any exception,
            // including IOException or JSONException from reading the default asset. One thrown
            // after the swap leaves the manager installed.
            if (remoteConfigurationManagerReference.compareAndSet(null, createRemoteConfigurationManager())) {
                getConfigurationManager()!!.openAttributes().apply {
                    addAttribute(ATTRIBUTE_KEY_DEVICE_TYPE, deviceInfo.deviceType.deviceId)
                    addAttribute(ATTRIBUTE_KEY_DEVICE_SERIAL_NUMBER, deviceInfo.deviceSerialNumber)
                }
                // Example: a stored config with "version": 0 is replaced by the asset default. A
                // config without the key reads as DEFAULT_VERSION 1, which is not below
                // MINIMUM_REQUIRED_VERSION 1, so it is kept.
                if (needOverwriteDefaultConfig()) {
                    logger.i(TAG, "Overwrite the old config. Config Id : $configId")
                    getConfigurationManager()!!.overwriteConfiguration(getDefaultConfig())
                }
            }
        } catch (e: Exception) {
            // Initialization failure is logged and counted, not rethrown, so callers must check
            // isInitialized.
            logger.wtf(TAG, "Unable to initialize configuration manager. Config Id : $configId", e)
            componentMetrics.recordSimpleEvent(AmbientAppMetrics.RemoteConfigManagerInitFailed)
        }
    }

    fun isInitialized(): Boolean = getConfigurationManager() != null

    /**
     * If the configuration was synced too recently, skips the sync.
     * This will use the config specific sync period (syncPeriodMillis) or [DEFAULT_SYNC_PERIOD_MILLIS].
     */
    fun sync() {
        // When not ready, a skip with reason InvalidState has already been logged and recorded.
        if (!isReadyToSync()) return

        // Example: with the one-day default period, a config synced 23 hours ago is skipped with
        // reason RecentlySynced.
        if (!isTimeToSync()) {
            logger.i(TAG, "Skipping remote config sync. Current config was synced recently. Config Id : $configId")
            recordRemoteConfigSyncSkipped(METRICS_PIVOT_VALUE_SYNC_SKIP_REASON_RECENTLY_SYNCED)
            return
        }

        // The reference is read again because isTimeToSync may have cleared it; if it is null,
        // nothing is synced.
        getConfigurationManager()?.let { forceSync(it) }
    }

    /**
     * Forces a sync with the remote configuration service, even if the configuration was synced recently.
     */
    fun forceSync() {
        if (!isReadyToSync()) return

        // Only the age check is bypassed; the initialized and clock checks still apply.
        getConfigurationManager()?.let { forceSync(it) }
    }

    private fun isReadyToSync(): Boolean {
        // Both sync paths are refused when no manager is held or systemUtil reports the clock as
        // inaccurate.
        return if (!isInitialized() || !systemUtil.isCurrentTimeAccurate()) {
            logger.e(TAG, "Skipping remote config sync while at invalid state. Config Id : $configId")
            recordRemoteConfigSyncSkipped(METRICS_PIVOT_VALUE_SYNC_SKIP_REASON_INVALID_STATE)
            false
        } else {
            true
        }
    }

    private fun forceSync(remoteConfigurationManager: RemoteConfigurationManager) {
        // Attempted is counted before the call, and the TrackingConfigurationSyncCallback is
        // handed RemoteConfigSyncPerformed as its metric.
        componentMetrics.recordSimpleEvent(AmbientAppMetrics.RemoteConfigSyncAttempted)
        remoteConfigurationManager.sync(
            TrackingConfigurationSyncCallback(
                logger,
                componentMetrics,
                AmbientAppMetrics.RemoteConfigSyncPerformed
            )
        )
        logger.d(TAG, "Remote configuration sync triggered")
    }

    private fun recordRemoteConfigSyncSkipped(reason: String) {
        // Records one counter increment tagged with Reason, whose value is one of the two
        // constants that syncSkipReasonDimensionValidator accepts.
        componentMetrics.recordCustomMetric(
            ClientMetric()
                .addCounter(AmbientAppMetrics.RemoteConfigSyncSkipped, 1)
                .addMetadata(METRICS_PIVOT_KEY_SYNC_SKIP_REASON, reason)
        )
    }

    @Throws(IOException::class, JSONException::class)
    fun getDefaultConfig(): JSONObject {
        val fileUtil = FileUtil()
        // Read and parse errors propagate to the caller.
        return fileUtil.readJsonFile(context.assets, defaultConfigurationFileName)
    }

    /**
     * Builds the manager for configId with the asset JSON as its default configuration, then
     * returns the decorated manager, which is what initialize stores.
     */
    @Throws(IOException::class, JSONException::class)
    fun createRemoteConfigurationManager(): RemoteConfigurationManager {
        // create RemoteConfiguration manager for the APP using APP ID
        val preliminaryRemoteConfigurationManager = RemoteConfigurationManager
            .forAppId(context, configId)
            .withDefaultConfiguration(getDefaultConfig())
            .createOrGet()
        // finalize the remote configuration manager to be injected with the customer decorator
        return RemoteConfigurationAndroidClientContextDecorator(context)
            .decorate(preliminaryRemoteConfigurationManager)
    }

    /**
     * Returns an empty JSONObject when no manager is held or nothing is stored, so the opt* reads
     * in callers fall back to their defaults; the second case also clears the manager.
     */
    fun getConfiguration(): JSONObject {
        return when {
            getConfigurationManager() == null -> JSONObject()
            else -> {
                try {
                    getConfigurationManager()!!.openConfiguration().asJsonObject
                } catch (e: ConfigurationNotFoundException) {
                    // This situation indicates an invalid state, there is no configuration saved on the device.
                    clearBadConfigManager()
                    JSONObject()
                }
            }
        }
    }

    /**
     * False when uninitialized or when the flag is absent, since optBoolean defaults to false.
     */
    private fun isDefaultConfiguration(): Boolean {
        return when {
            !isInitialized() -> false
            else -> getConfiguration().optBoolean(KEY_IS_DEFAULT_CONFIGURATION)
        }
    }

    /**
     * Example: "syncPeriodMillis": 3600000 gives an hourly period, while a missing key or no
     * manager gives one day, 86,400,000 ms.
     */
    private fun getSyncPeriodMillis(): Long {
        return when {
            !isInitialized() -> DEFAULT_SYNC_PERIOD_MILLIS
            else -> getConfiguration().optLong(KEY_SYNC_PERIOD_MILLIS, DEFAULT_SYNC_PERIOD_MILLIS)
        }
    }

    private fun isTimeToSync(): Boolean {
        return when {
            // A config flagged as default is always due for sync, whatever its timestamp.
            // isDefaultConfiguration may clear the manager through getConfiguration, and the next
            // branch then sees it as uninitialized.
            isDefaultConfiguration() -> true
            !isInitialized() -> false
            else -> {
                try {
                    val configuration = getConfigurationManager()!!.openConfiguration()
                    // Example: a timestamp 2 hours old with a 1-hour period gives 7,200,000 >=
                    // 3,600,000, so sync proceeds.
                    systemUtil.currentTimeMillis() - configuration.timestamp.time >= getSyncPeriodMillis()
                } catch (e: ConfigurationNotFoundException) {
                    // This situation indicates an invalid state, there is no configuration saved on the device.
                    clearBadConfigManager()
                    false
                }
            }
        }
    }

    private fun needOverwriteDefaultConfig(): Boolean {
        // Reads the stored version, or DEFAULT_VERSION when the key is absent or no config is
        // available.
        val configVersion = getConfiguration().optInt(KEY_VERSION, DEFAULT_VERSION)
        return configVersion < MINIMUM_REQUIRED_VERSION
    }

    private fun clearBadConfigManager() {
        // Nulls the reference after recording, so isInitialized turns false and later reads return
        // defaults; a later initialize call can install a manager again.
        componentMetrics.recordSimpleEvent(AmbientAppMetrics.RemoteConfigOpenConfigurationFailed, MetricRecordingType.STANDARD)
        logger.w(TAG, "Unable to access configuration after initialization. Using default values. Config Id : $configId")
        remoteConfigurationManagerReference.set(null)
    }

    companion object {
        private const val TAG: String = "ArcusManager"
        private const val KEY_SYNC_PERIOD_MILLIS: String = "syncPeriodMillis"
        private val DEFAULT_SYNC_PERIOD_MILLIS: Long = TimeUnit.DAYS.toMillis(1)

        private const val ATTRIBUTE_KEY_DEVICE_TYPE = "deviceType"
        private const val ATTRIBUTE_KEY_DEVICE_SERIAL_NUMBER = "deviceSerialNumber"

        private const val KEY_IS_DEFAULT_CONFIGURATION: String = "isDefaultConfiguration"

        const val METRICS_COMPONENT: String = "ArcusManager"
        const val METRICS_PIVOT_KEY_SYNC_SKIP_REASON = "Reason"
        private const val METRICS_PIVOT_VALUE_SYNC_SKIP_REASON_RECENTLY_SYNCED = "RecentlySynced"
        private const val METRICS_PIVOT_VALUE_SYNC_SKIP_REASON_INVALID_STATE = "InvalidState"

        /**
         * Accepts only the Reason key paired with InvalidState or RecentlySynced, the values
         * recordRemoteConfigSyncSkipped emits.
         */
        val syncSkipReasonDimensionValidator = object : DimensionValidator {
            override fun isValid(name: String, value: String): Boolean =
                METRICS_PIVOT_KEY_SYNC_SKIP_REASON == name && (METRICS_PIVOT_VALUE_SYNC_SKIP_REASON_INVALID_STATE == value || METRICS_PIVOT_VALUE_SYNC_SKIP_REASON_RECENTLY_SYNCED == value)
        }

        // Be sure to increase MINIMUM_REQUIRED_VERSION when you update the default config
        private const val DEFAULT_VERSION: Int = 1

        // A stored config with a lower version is overwritten by the default config
        private const val MINIMUM_REQUIRED_VERSION: Int = 1

        // Arcus config file version
        private const val KEY_VERSION = "version"
    }
}
