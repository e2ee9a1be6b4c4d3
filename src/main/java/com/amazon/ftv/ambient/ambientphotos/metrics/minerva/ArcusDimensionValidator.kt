package com.amazon.ftv.ambient.ambientphotos.metrics.minerva

import android.content.Context
import com.amazon.ftv.ambient.ambientphotos.utils.ArcusManager
import com.amazon.ftv.screensaver.framework.DeviceInfo
import com.amazon.ftv.screensaver.framework.log.Logger
import com.amazon.ftv.screensaver.framework.metrics.Metrics
import com.amazon.ftv.screensaver.framework.metrics.minerva.DimensionValidator
import com.amazon.ftv.screensaver.framework.utils.SystemUtil
import java.util.concurrent.atomic.AtomicReference

/**
 * A [com.amazon.ftv.screensaver.framework.metrics.minerva.DimensionValidator] implementation which validates
 * custom dimensions configured from the Arcus service via the [ArcusManager]. Validation involves comparing
 * string value of dimensions against a regular expression, as retrieved via Arcus service.
 */
class ArcusDimensionValidator(
    private val context: Context,
    private val systemUtil: SystemUtil,
    private val deviceInfo: DeviceInfo,
    private val logger: Logger,
    private val metrics: Metrics
) : DimensionValidator {
    // - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // Private members
    // - - - - - - - - - - - - - - - - - - - - - - - - - - -

    private val arcusManagerReference = AtomicReference<ArcusManager?>()

    private val arcusManager: ArcusManager?
        get() = this.arcusManagerReference.get()

    /**
     * This starts empty, so isValid rejects every dimension until setDimensionRegexMap succeeds.
     * It is replaced as a whole rather than changed in place.
     */
    private var dimensionRegexMap: Map<String, Regex> = HashMap()

    // - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // DimensionValidator Public Interface
    // - - - - - - - - - - - - - - - - - - - - - - - - - - -

    override fun isValid(name: String, value: String): Boolean {
        // A dimension with no configured regex is invalid. matches() requires the whole value to
        // match, not a part of it. For example, [0-9]+ accepts "42" but rejects "v42".
        return dimensionRegexMap[name]?.matches(value) ?: false
    }

    // - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // ArcusDimensionValidator Public Interface
    // - - - - - - - - - - - - - - - - - - - - - - - - - - -

    internal fun createArcusManager(): ArcusManager {
        // This always uses the production configuration ID, together with the bundled default
        // configuration file.
        val configId = CONFIG_ID_PROD

        return ArcusManager(
            context, systemUtil, deviceInfo, logger, metrics, configId, DEFAULT_CONFIGURATION_FILE_NAME
        )
    }

    /**
     * Initializes the configuration manager backing this [ArcusDimensionValidator].
     * Once the configuration manager is initialized, call the [sync] method in order to retrieve
     * the latest configurations from the Arcus service. Until this initialization and first-time
     * synchronization, dimension(s) from the service will not be validated.
     */
    fun initialize() {
        // compareAndSet lets only the first caller install a manager. Later or concurrent calls
        // keep the existing one and skip initialize and the map load.
        val valueSetSuccessfully = arcusManagerReference.compareAndSet(null, createArcusManager())

        if (valueSetSuccessfully) {
            this.arcusManager!!.initialize()
            // The map is read once, right after initialize. sync does not rebuild it, so call
            // setDimensionRegexMap again after a sync to pick up new patterns.
            setDimensionRegexMap()
        }
    }

    /**
     * Synchronizes the configuration(s) from the configuration manager backing this [ArcusDimensionValidator].
     * If the configuration manager has not been successfully initialized, calling this method has no effect.
     */
    fun sync(): Unit? {
        // This returns null when initialize has not run, which lets callers tell a skipped sync
        // from one that ran.
        return this.arcusManager?.sync()
    }

    /**
     * Checks if the configuration manager backing this [ArcusDimensionValidator] has been initialized.
     * The boolean result returned by this method does not vouch for the freshness or validity of the
     * configurations synchronized from the Arcus service.
     * @return True if the configuration manager has been successfully initialized; false otherwise
     */
    fun isInitialized(): Boolean {
        return arcusManager != null
    }

    /**
     * Interrogates the configuration manager to extract the dimension regex map which is used in the
     * [isValid] function to validate the tuple (dimension name, value) being introduced in Minerva metrics.
     */
    fun setDimensionRegexMap() {
        // Before initialization, the current map (empty at first) is kept unchanged.
        if (!isInitialized()) {
            return
        }

        try {
            val configuration = arcusManager!!.getConfiguration()
            val mapJsonObject = configuration.getJSONObject(ATTRIBUTE_KEY_DIMENSION_REGEX_MAP)

            // The map is assigned only when the whole configuration object is read. A failure to
            // get the configuration or the map key leaves the previous map in place.
            this.dimensionRegexMap = mapJsonObject.keys().asSequence()
                .mapNotNull { dimensionName ->
                    try {
                        val regexExpression = mapJsonObject.optString(dimensionName)
                        // Each pattern is compiled on its own, so one bad expression drops only
                        // that dimension and the others are kept.
                        val regex = Regex(regexExpression)
                        return@mapNotNull Pair(dimensionName, regex)

                    } catch (ex: Exception) {
                        logger.w(TAG, "Invalid regular expression for: $dimensionName", ex)
                    }

                    // This is reached only after a failed compile, and mapNotNull drops the entry.
                    return@mapNotNull null
                }
                .toMap()

        } catch (ex: Exception) {
            // catch all errors due to access, key-retrieval, RegEx, etc.
            // if there is no valid regex to match, do not log a dimension.

            logger.e(TAG, "Unable to retrieve dimension regex map", ex)
        }
    }

    companion object {
        // - - - - - - - - - - - - - - - - - - - - - - - - - - -
        // Private members
        // - - - - - - - - - - - - - - - - - - - - - - - - - - -

        private const val TAG = "ArcusDimensionValidator"

        // Attributes
        private const val ATTRIBUTE_KEY_DIMENSION_REGEX_MAP = "dimensionRegexMap"

        // Configurations
        private const val CONFIG_ID_PROD =
            "arn:aws:remote-config:us-west-2:<ACCOUNT_ID>:appConfig:<DIMENSION_VALIDATOR_PROD_CONFIG_ID>"
        private const val DEFAULT_CONFIGURATION_FILE_NAME = "dimensionValidatorDefaultConfiguration.json"
        private const val CONFIG_ID_DEBUG =
            "arn:aws:remote-config:us-west-2:<ACCOUNT_ID>:appConfig:<DIMENSION_VALIDATOR_DEBUG_CONFIG_ID>"
    }
}
