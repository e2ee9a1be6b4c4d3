package com.amazon.ftv.ambient.ambientphotos.metrics.minerva

import android.content.Context
import com.amazon.ftv.ambient.ambientphotos.utils.ArcusManager
import com.amazon.ftv.screensaver.framework.DeviceInfo
import com.amazon.ftv.screensaver.framework.log.Logger
import com.amazon.ftv.screensaver.framework.metrics.Metrics
import com.amazon.ftv.screensaver.framework.metrics.minerva.MetricId
import com.amazon.ftv.screensaver.framework.metrics.minerva.SamplingRateController
import com.amazon.ftv.screensaver.framework.metrics.minerva.SamplingRateControllerProvider
import com.amazon.ftv.screensaver.framework.utils.SystemUtil
import java.util.concurrent.atomic.AtomicReference

/**
 * A [SamplingRateControllerProvider] implementation which retrieves the sampling rate from
 * the Arcus service via the [ArcusManager]. Please ensure that the configuration
 * manager is initialized, and the [sync] method has been called at least once before
 * [createControllerFor] is called, since the sampling rate is read when the controller is created.
 */
class ArcusSamplingRateControllerProvider(
    private val context: Context,
    private val systemUtil: SystemUtil,
    private val deviceInfo: DeviceInfo,
    private val logger: Logger,
    private val metrics: Metrics
) : SamplingRateControllerProvider {
    // - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // Private members
    // - - - - - - - - - - - - - - - - - - - - - - - - - - -

    private val arcusManagerReference = AtomicReference<ArcusManager?>()

    private val arcusManager: ArcusManager?
        get() = this.arcusManagerReference.get()

    // - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // ArcusSamplingRateControllerProvider Public Interface
    // - - - - - - - - - - - - - - - - - - - - - - - - - - -

    internal fun createArcusManager(): ArcusManager {
        // This always uses the production configuration ID, together with the bundled default
        // configuration file.
        val configurationId = CONFIG_ID_PROD

        return ArcusManager(
            context, systemUtil, deviceInfo, logger, metrics,configurationId, DEFAULT_CONFIGURATION_FILE_NAME
        )
    }
    /**
     * Initializes the configuration manager backing this [ArcusSamplingRateControllerProvider].
     * Once the configuration manager is initialized, call the [sync] method in order to retrieve
     * the latest configurations from the Arcus service. Until this initialization and first-time
     * synchronization, the default sampling rate of zero will be used.
     */
    fun initialize() {
        // Only the first caller to win compareAndSet installs and initializes the manager.
        // Repeated or concurrent calls leave it untouched.
        val valueSetSuccessfully = arcusManagerReference.compareAndSet(null, createArcusManager())

        if (valueSetSuccessfully) {
            this.arcusManager!!.initialize()
        }
    }

    /**
     * Synchronizes the configuration(s) from the configuration manager backing this [ArcusSamplingRateControllerProvider].
     * If the configuration manager has not been successfully initialized, calling this method has no effect.
     */
    fun sync(): Unit? {
        // This returns null when initialize has not run.
        return this.arcusManager?.sync()
    }

    private fun isInitialized(): Boolean {
        return arcusManager != null
    }

    private fun getSamplingRateFromConfig(metricId: String): Double {
        if (!isInitialized()) {
            logger.w(
                TAG,
                "Configuration manager not initialized. Using default zero sampling rate. $metricId"
            )
            return DEFAULT_ZERO_RATE
        }

        val configuration = arcusManager!!.getConfiguration()

        // The key is checked first, so a metric absent from the configuration falls back to a zero
        // rate.
        if (!configuration.has(metricId)) {
            logger.w(TAG, "No sampling rate found for ID. Using default zero sampling rate. $metricId")
            return DEFAULT_ZERO_RATE
        }

        return arcusManager!!.getConfiguration().getDouble(metricId)
    }

    /**
     * Creates a [SamplingRateController] for the given [MetricId] with a sampling rate retrieved
     * from the Arcus service via the [ArcusManager].
     */
    override fun createControllerFor(metricId: MetricId): SamplingRateController {
        // Configuration keys join program, source and name with "|". For example, program "P",
        // source "Comp" and name "Event" look up "P|Comp|Event".
        val key = "${metricId.program}|${metricId.source}|${metricId.name}"
        val samplingRate = getSamplingRateFromConfig(key)

        // The rate is read once, here. A later sync does not change controllers already created,
        // which is why sync must run before this call.
        return SamplingRateController(samplingRate)
    }

    companion object {
        // Configurations
        private const val CONFIG_ID_PROD =
            "arn:aws:remote-config:us-west-2:<ACCOUNT_ID>:appConfig:<SAMPLING_RATE_PROD_CONFIG_ID>"
        private const val DEFAULT_CONFIGURATION_FILE_NAME = "samplingRateDefaultConfiguration.json"
        private const val CONFIG_ID_DEBUG =
            "arn:aws:remote-config:us-west-2:<ACCOUNT_ID>:appConfig:<SAMPLING_RATE_DEBUG_CONFIG_ID>"
        private const val DEFAULT_ZERO_RATE = 0.0
        private const val TAG = "ArcusSamplingRateControllerProvider"
    }
}
