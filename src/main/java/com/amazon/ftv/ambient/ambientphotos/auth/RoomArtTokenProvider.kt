package com.amazon.ftv.ambient.ambientphotos.auth

import android.content.Context
import android.net.Uri
import androidx.core.net.toUri
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat
import com.amazon.ftv.ambient.ambientphotos.AmbientContext
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.MarketplaceUtil
import com.amazon.ftv.ambient.ambientphotos.utils.Region
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Provides RRA upload URL with authentication.
 */
class RoomArtTokenProvider(
    private val ambientContext: AmbientContext,
    private val rraConfig: RRAConfig = RRAConfig(),
    private val tokenClient: RoomArtTokenClient = RoomArtTokenClient()
) {
    companion object {
        /**
         * Logged URLs and tokens are cut to these lengths, so a full token never reaches the log.
         * For example, a 40-character token logs as its first 12 characters.
         */
        private const val LOG_URL_MAX_LENGTH = 15
        private const val LOG_TOKEN_MAX_LENGTH = 12
        private const val DEFAULT_US_MARKETPLACE_ID = "ATVPDKIKX0DER"
        private const val DEFAULT_LOCALE = "en-US"
        private const val DEFAULT_AWS_REGION = "us-east-1"
        private val REGION_TO_AWS_REGION = mapOf(
            Region.US to "us-east-1",
            Region.EU to "eu-south-2"
        )
    }

    /**
     * Region lookup shared by getTokenApiUrl and getAwsRegion. Both catch the same two exception
     * types from it.
     */
    private val marketplaceUtil = object : MarketplaceUtil() {
        fun getRegionFromMarketplace(marketplaceId: String): Region {
            return getRegionFromMarketplaceId(marketplaceId)
        }
    }

    /**
     * Environment stage types for different deployment cycles.
     *
     * Each stage represents a different deployment environment that is accessed with a separate endpoint.
     */
    enum class Stage(val value: String) {
        ALPHA("alpha"),
        BETA("beta"),
        GAMMA("gamma"),
        PROD("prod");

        companion object {
            /**
             * The match is exact and case-sensitive. Null, "Prod" or any unknown string resolves
             * to PROD, so a misspelt stage setting silently targets production.
             */
            fun fromString(stage: String?): Stage {
                return when (stage) {
                    ALPHA.value -> ALPHA
                    BETA.value -> BETA
                    GAMMA.value -> GAMMA
                    PROD.value -> PROD
                    else -> PROD
                }
            }
        }
    }

    // Strongly-typed Uris keep the photo upload Uri (PhotoUploadApiUrl) apart from the token Uri (TokenApiUrl)
    @JvmInline
    value class PhotoUploadApiUrl(val url: Uri)

    @JvmInline
    value class TokenApiUrl(val url: Uri)

    /**
     * Both stage maps hold an entry for every Stage, which is what keeps the `!!` lookups below
     * from throwing. A new Stage needs an entry in this map and in stageTokenUrls.
     */
    private val stagePhotoUploadUrls: Map<Stage, PhotoUploadApiUrl> = mapOf(
        Stage.PROD to PhotoUploadApiUrl(rraConfig.photoUploadBaseUrl),
        Stage.ALPHA to PhotoUploadApiUrl(rraConfig.alphaPhotoUploadUrl),
        Stage.BETA to PhotoUploadApiUrl(rraConfig.betaPhotoUploadUrl),
        Stage.GAMMA to PhotoUploadApiUrl(rraConfig.gammaPhotoUploadUrl)
    )

    private val stageTokenUrls: Map<Stage, TokenApiUrl> = mapOf(
        Stage.PROD to TokenApiUrl(rraConfig.tokenApiBaseUrl),
        Stage.ALPHA to TokenApiUrl(rraConfig.alphaTokenApiUrl),
        Stage.BETA to TokenApiUrl(rraConfig.betaTokenApiUrl),
        Stage.GAMMA to TokenApiUrl(rraConfig.gammaTokenApiUrl)
    )

    internal fun getPhotoUploadUrl(): PhotoUploadApiUrl {
        // Check for custom override first
        val settingsPreferences = AmbientLibrary.getAmbientComponent()?.getSettingsPreferences()
        val customUrl = settingsPreferences?.getCustomRRAPhotoUploadUrl()

        /**
         * A blank override counts as unset. A non-blank value is used as given, bypassing stage
         * and region.
         */
        if (!customUrl.isNullOrBlank()) {
            Timber.d("Using custom photo upload URL override, url: ${customUrl.take(LOG_URL_MAX_LENGTH)}...")
            return PhotoUploadApiUrl(customUrl.toUri())
        }

        // Get stage from SettingsPreferences
        val stage = Stage.fromString(settingsPreferences?.getDeviceStage())
        Timber.d("Using device stage: ${stage.value}")

        // Use the stagePhotoUploadUrls map
        return stagePhotoUploadUrls[stage]!!
    }

    /**
     * Determines which token generation endpoint to use based on user's marketplace and stage.
     * Priority order:
     * 1. Custom override cloud API URL (RRA token generation API URL) from settings preferences
     * 2. Stage-based with region: EU users in prod or gamma stage use the EU endpoints, otherwise stage decides
     */
    internal fun getTokenApiUrl(): TokenApiUrl {
        // Check for custom override first
        val settingsPreferences = AmbientLibrary.getAmbientComponent()?.getSettingsPreferences()
        val customUrl = settingsPreferences?.getCustomRRATokenUrl()

        if (!customUrl.isNullOrBlank()) {
            Timber.d("Using custom RRA token generation API URL override, url: ${customUrl.take(LOG_URL_MAX_LENGTH)}...")
            return TokenApiUrl(customUrl.toUri())
        }

        // Get region and stage for environment-specific endpoint
        return try {
            // Get marketplace ID from the ambient context, with fallback to US marketplace
            val marketplaceId = ambientContext.pfm ?: run {
                Timber.w("Device marketplace ID not found, defaulting to US marketplace: ${DEFAULT_US_MARKETPLACE_ID}")
                DEFAULT_US_MARKETPLACE_ID
            }
            Timber.d("Device marketplace ID: $marketplaceId")

            // Determine region based on marketplace ID
            val region = marketplaceUtil.getRegionFromMarketplace(marketplaceId)

            // Get stage from settings preferences
            val stage = Stage.fromString(settingsPreferences?.getDeviceStage())

            // For EU users in prod or gamma, use the EU endpoint; otherwise use stage-based endpoint
            if (region == Region.EU) {
                // Only PROD and GAMMA have EU-specific token URLs. ALPHA and BETA for EU devices
                // use the same URLs as NA.
                val euUrl = when (stage) {
                    Stage.PROD -> TokenApiUrl(rraConfig.euProdTokenApiUrl)
                    Stage.GAMMA -> TokenApiUrl(rraConfig.euGammaTokenApiUrl)
                    // Other stages: use standard stage-based endpoint
                    else -> stageTokenUrls[stage]!!
                }
                Timber.d(
                    "Using EU token endpoint for region %s, stage %s: %s...",
                    region, stage, euUrl.url.toString().take(LOG_URL_MAX_LENGTH)
                )
                euUrl
            } else {
                // NA users or other regions: use stage-based endpoint
                val tokenUrl = stageTokenUrls[stage]!!
                Timber.d(
                    "Using NA token endpoint for region %s, stage %s: %s...",
                    region, stage, tokenUrl.url.toString().take(LOG_URL_MAX_LENGTH)
                )
                tokenUrl
            }
        } catch (e: SecurityException) {
            // Only SecurityException and IllegalStateException from the marketplace or region
            // lookup land here. The fallback is the PROD URL even when the device stage is alpha,
            // beta or gamma.
            Timber.e("Security error getting region, defaulting to prod NA endpoint")
            stageTokenUrls[Stage.PROD]!!
        } catch (e: IllegalStateException) {
            Timber.e("Illegal state getting region, defaulting to prod NA endpoint")
            stageTokenUrls[Stage.PROD]!!
        }
    }

    /**
     * Gets a token and generates the QR code URL with all necessary parameters.
     *
     * @param context Android context used for locale detection and token retrieval
     * @return QR code URL string with all query parameters, or null if token retrieval fails
     */
    suspend fun generateQRCodeUrl(context: Context): String? {
        val tokenProvider = AmbientLibrary.getAmbientComponent()?.tokenProvider
        // This covers both a missing ambient component (null) and a different provider type. The
        // check also smart-casts tokenProvider for use inside withContext.
        if (tokenProvider !is MAPTokenProvider) {
            Timber.e("TokenProvider is not MAPTokenProvider, got: ${tokenProvider?.javaClass?.simpleName}")
            return null
        }

        // Move blocking MAP token retrieval to background thread
        return withContext(Dispatchers.IO) {
            // The blocking call must stay inside Dispatchers.IO so the caller's thread is not
            // held. A null or empty token ends the whole call with null.
            val mapToken = tokenProvider.getAccessTokenBlocking(context)

            if (mapToken.isNullOrEmpty()) {
                Timber.e("Failed to get MAP access token")
                return@withContext null
            }

            val tokenApiUrl = getTokenApiUrl()
            val qrCodeComponents = tokenClient.getQRCodeComponents(mapToken, tokenApiUrl.url)

            // A null result from getQRCodeComponents makes generateQRCodeUrl return null.
            qrCodeComponents?.let {
                val locale = getLocale(context)

                // Use server-provided QR code URL if available, otherwise fall back to local default
                val baseUrl = it.url ?: run {
                    val fallbackUrl = getPhotoUploadUrl().url
                    Timber.d("No URL in token response; falling back to local default.")
                    fallbackUrl
                }

                Timber.d(
                    "QR code URL with token generated successfully, QR URL: %s...?token=%s...",
                    baseUrl.toString().take(LOG_URL_MAX_LENGTH), it.token.take(LOG_TOKEN_MAX_LENGTH)
                )

                // Append query parameters
                baseUrl.buildUpon()
                    .appendQueryParameter("token", it.token)
                    .appendQueryParameter("locale", locale)
                    .appendQueryParameter("region", getAwsRegion())
                    .build()
                    .toString()
            }
        }
    }

    /**
     * Fetches and returns the device's current locale in BCP 47 format
     * (e.g., "en-US").
     *
     * Falls back to a default locale if unable to fetch a valid locale.
     *
     * @param context The Context used to access the device resources and configuration.
     */
    private fun getLocale(context: Context): String {
        val res = context.resources
        val config = res?.configuration ?: run {
            Timber.i("Could not fetch locale due to null resources or configuration in Context.")
            return DEFAULT_LOCALE
        }
        val locales: LocaleListCompat = ConfigurationCompat.getLocales(config)
        return if (locales.isEmpty) {
            Timber.i("Could not fetch locale due to empty locale list.")
            DEFAULT_LOCALE
        } else {
            // A non-empty list makes index 0 present. toLanguageTag gives the BCP 47 form, e.g.
            // "en-US".
            locales[0]!!.toLanguageTag()
        }
    }

    /**
     * Derives the AWS region for this device's marketplace.
     *
     * Falls back to us-east-1 if the marketplace ID is unavailable or region resolution fails.
     */
    internal fun getAwsRegion(): String {
        // A null pfm returns the default without logging, whereas getTokenApiUrl substitutes the
        // US marketplace ID. Both paths end up on us-east-1 for such a device.
        val marketplaceId = ambientContext.pfm
            ?: return DEFAULT_AWS_REGION
        return try {
            val region = marketplaceUtil.getRegionFromMarketplace(marketplaceId)
            // Regions other than US and EU are not in REGION_TO_AWS_REGION, so they also get
            // us-east-1.
            REGION_TO_AWS_REGION[region] ?: DEFAULT_AWS_REGION
        } catch (e: SecurityException) {
            Timber.e(e, "Security error getting region for AWS region, defaulting to %s", DEFAULT_AWS_REGION)
            DEFAULT_AWS_REGION
        } catch (e: IllegalStateException) {
            Timber.e(e, "Illegal state getting region for AWS region, defaulting to %s", DEFAULT_AWS_REGION)
            DEFAULT_AWS_REGION
        }
    }

}
