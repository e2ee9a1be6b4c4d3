package com.amazon.ftv.ambient.ambientphotos.weblab

import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.annotation.VisibleForTesting

import com.amazon.ftv.screensaver.framework.ApplicationContext
import com.amazon.ftv.screensaver.framework.Marketplace
import com.amazon.ftv.screensaver.framework.log.Logger
import com.amazon.ftv.screensaver.framework.utils.BuildFlavors
import com.amazon.ftv.screensaver.framework.utils.SystemUtil
import com.amazon.identity.auth.device.api.MAPAccountManager
import com.amazon.weblab.mobile.IMobileWeblabClient
import com.amazon.weblab.mobile.MobileWeblabClientFactory
import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes
import com.amazon.weblab.mobile.settings.MobileWeblabOS
import com.amazon.weblab.mobile.settings.MobileWeblabRuntimeConfiguration

import java.math.BigInteger
import kotlin.math.max

/**
 * The WeblabManager class holds a single shared weblab client. To trigger a weblab, first call
 * addWeblab() to add the weblab to the client. Then to trigger the weblab, call
 * getTreatmentAndRecordTrigger(). Each time it is called, the weblab is triggered once.
 */
class WeblabManager(
    private val applicationContext: ApplicationContext,
    private val logger: Logger,
    private val mapAccountManager: MAPAccountManager,
    private val systemUtil: SystemUtil,
    private val versionCode: String,
) {
    /**
     * Held per instance, unlike the shared client, so a fresh instance starts empty and its first
     * initialize() with an account re-sends the id to an existing client.
     */
    private var currentWeblabClientDirectedId = ""

    /**
     * Triggers the weblab corresponding to |weblabName|. The default value returned is
     * |DEFAULT_WEBLAB_TREATMENT|.
     *
     * @throws IllegalStateException if the weblab client has not been initialized in debug mode
     * @param weblabName String representing the name of the weblab you wish to trigger
     * @return a String representing the weblab treatment
     */
    fun getTreatmentAndRecordTrigger(weblabName: String) =
        getTreatmentAndRecordTrigger(weblabName, DEFAULT_WEBLAB_TREATMENT)

    /**
     * Uses Weblab SDK to return treatment and record it as triggered.
     *
     * @param weblabName The name of weblab to trigger.
     * @param defaultValue The treatment to return when the client has not been initialized, or
     * the treatment could not be retrieved.
     * @return Weblab treatment.
     */
    fun getTreatmentAndRecordTrigger(weblabName: String, defaultValue: String?): String? {
        if (!isWeblabClientInitialized()) {
            // Debug builds fail fast with IllegalStateException. Other builds return defaultValue.
            check(!isDebug()) {
                """
                    Weblab client has not been initialized, 
                    unable to trigger and return treatment for weblab: $weblabName
                """.trimIndent()
            }
            return defaultValue
        }
        var treatment = defaultValue
        // Any SDK failure leaves treatment at defaultValue.
        try {
            treatment = weblabClient!!.getWeblab(weblabName)
                .treatmentAndRecordTrigger.treatment
            logger.d(TAG, "Triggered $weblabName. Treatment received: $treatment")
        } catch (e: Exception) {
            logger.e(TAG, "Error triggering weblab: $weblabName", e)
        }
        return treatment
    }

    fun isDebug(): Boolean {
        return BuildFlavors.isDebug()
    }

    @Synchronized
    fun initialize(): Boolean {
        val directedId = mapAccountManager.account
        // No account or a non-member account leaves any existing client untouched.
        if (TextUtils.isEmpty(directedId) ||
            systemUtil.isNonMemberMode(
                applicationContext.getContext(), directedId,
            )
        ) {
            logger.w(TAG, "getAccount returned empty, not creating weblab client.")
            return false
        }
        // Returns false whenever a client already exists, even after switching it to a new
        // account. True means a client was created by this call.
        if (weblabClient != null) {
            // Update only when the factory still holds a client under APP_NAME and the account
            // differs, ignoring case.
            if (MobileWeblabClientFactory.getClients().containsKey(APP_NAME) &&
                !currentWeblabClientDirectedId.equals(directedId, ignoreCase = true)
            ) {
                logger.d(TAG, "New id detected, updating weblab client.")
                weblabClient!!.setDirectedId(directedId)
                weblabClient!!.setSessionAndMarketplaceId(
                    generateSessionId(directedId),
                    getMarketplaceId(),
                )
                weblabClient!!.updateAsync()
                // Recorded after the update, so repeated calls for the same account change
                // nothing.
                currentWeblabClientDirectedId = directedId
            }
            return false
        }
        logger.d(TAG, "Creating new MobileWeblabClient...")
        // Only IllegalArgumentException is handled here. Other creation failures propagate to the
        // caller.
        val weblabClient = try {
            MobileWeblabClientFactory.createMobileWeblabClient(
                createMobileWeblabClientAttributes(),
                createMobileWeblabRuntimeConfiguration(),
                generateSessionId(directedId),
                getMarketplaceId(),
                directedId,
                applicationContext.getContext(),
            )
        } catch (exception: IllegalArgumentException) {
            logger.e(TAG, "Unable to create MobileWeblabClient", exception)
            return false
        }
        // Assigns the shared field, not the local val that shadows it.
        Companion.weblabClient = weblabClient
        currentWeblabClientDirectedId = directedId
        logger.d(TAG, "Successfully created MobileWeblabClient!")
        return true
    }

    fun addWeblab(weblab: String) {
        if (!isWeblabClientInitialized()) {
            logger.e(
                TAG, "Weblab client has not been initialized, unable to add weblab: "
                        + weblab,
            )
            return
        }
        Companion.weblabClient?.apply {
            // Failures are logged and swallowed, and the caller is not told the add failed.
            try {
                addWeblab(weblab, DEFAULT_WEBLAB_TREATMENT)
                update()
            } catch (e: Exception) {
                logger.e(TAG, "Failed to add weblab: $weblab. Exception: $e")
            }
        }
    }

    @VisibleForTesting
    fun isWeblabClientInitialized() = weblabClient != null

    private fun createMobileWeblabRuntimeConfiguration() = applicationContext.getContext()
        .getDir(WORKING_DIRECTORY, Context.MODE_PRIVATE).let {
            MobileWeblabRuntimeConfiguration(
                it.absolutePath,
            )
        }

    private fun createMobileWeblabClientAttributes() =
        MobileWeblabClientAttributes(
            APP_NAME,
            UNIQUE_ID,
            versionCode,
            MobileWeblabOS.FIRE_OS,
            getFormattedFOSBuildVersion(),
        ).apply {
            // Every MobileWeblab constant is registered at creation with DEFAULT_WEBLAB_TREATMENT.
            // Weblabs added later go through addWeblab().
            MobileWeblab.values().forEach { addWeblab(it.name, DEFAULT_WEBLAB_TREATMENT) }
        }

    /**
     * Get the version of build as the value of String type.
     *
     * @return the version of build
     */
    fun getFormattedFOSBuildVersion(): String = Build.VERSION.INCREMENTAL

    /**
     * Example: directedId "a.b" becomes "ab", which is 371 in base 36, padded to 17 digits and
     * split as "000-0000000-0000371". Longer values keep only their last 17 digits. Any parse
     * failure, such as an empty string or a character outside base 36, falls back to the fixed ID.
     */
    private fun generateSessionId(directedId: String) = try {
        // generate session ID in format 123-1234567-1234567 - replacing the "." and parsing it
        // as base 36 number.
        val directedIdInDigits = Regex("""\.""").replace(directedId, "")
        BigInteger(directedIdInDigits, 36).toString(10)
            .let {
                // take last 17 digits
                it.substring(max(0, it.length - 17))
                    .let { lastDigits ->
                        StringBuilder("00000000000000000").apply {
                            replace(max(0, 17 - lastDigits.length), 17, lastDigits)
                            insert(3, '-')
                            insert(11, '-')
                        }.substring(0, 19)
                    }
            }
    } catch (e: Exception) {
        logger.e(TAG, "Error while generating the unique sessionID, using a default one.")
        "123-1234567-1234567"
    }

    /**
     * Get the current marketplaceId.
     *
     * @return current marketplaceId
     */
    private fun getMarketplaceId(): String = applicationContext.getPFM().let {
        // A null or empty PFM falls back to Marketplace.DEFAULT.id.
        if (TextUtils.isEmpty(it)) Marketplace.DEFAULT.id else it!!
    }

    /**
     * Weblabs registered with the client when it is created.
     */
    enum class MobileWeblab {
        /**
         * Constant names are passed as weblab names, so renaming one changes which weblab is
         * requested.
         */
        AMAZON_PHOTOS_ALEXA_HINTS_225115,
        AMAZON_PHOTOS_SCREENSAVER_DEFAULT_SLIDE_CHANGES_327331,
        AMAZON_PHOTOS_AMBIENT_COLLAGES_1373296
    }

    companion object {
        /**
         * This TAG is used in Logger calls.
         */
        private const val TAG = "WeblabManager"
        private const val WORKING_DIRECTORY = "weblab"
        /**
         * Process-wide client shared by every WeblabManager instance. It outlives any single
         * instance, and only the test hooks reset it.
         */
        private var weblabClient: IMobileWeblabClient? = null
        private const val APP_NAME = "FTVAmbient"
        private const val UNIQUE_ID = "FTVAmbient"
        /**
         * Differs from CONTROL_WEBLAB_TREATMENT, so a returned default can be told apart from an
         * assigned C treatment.
         */
        const val DEFAULT_WEBLAB_TREATMENT = "Default_C"

        /**
         * CONTROL_WEBLAB_TREATMENT represents a treatment called C.
         */
        const val CONTROL_WEBLAB_TREATMENT = "C"

        /**
         * T1_WEBLAB_TREATMENT represents a treatment called T1.
         */
        const val T1_WEBLAB_TREATMENT = "T1"

        /**
         * T2_WEBLAB_TREATMENT represents a treatment called T2.
         */
        const val T2_WEBLAB_TREATMENT = "T2"


        /**
         * Clears the shared weblabClient, which otherwise keeps its state between instances.
         */
        @VisibleForTesting
        fun clearWebLabClient() {
            // The next initialize() with an account then creates a new client.
            weblabClient = null
        }
    }

    @VisibleForTesting
    constructor(
        applicationContext: ApplicationContext,
        logger: Logger,
        mapAccountManager: MAPAccountManager,
        weblabClient: IMobileWeblabClient,
        systemUtil: SystemUtil,
        versionCode: String,
    ) : this(applicationContext, logger, mapAccountManager, systemUtil, versionCode) {
        // Replaces the shared client for every instance, not just this one.
        Companion.weblabClient = weblabClient
    }
}
