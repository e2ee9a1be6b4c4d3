/*
 * Builds and sends JSON POST requests for four stock-content and background-settings operations of
 * the AEBCS service and returns each parsed response body as a JSONObject. Every public execute
 * method follows the same order: check the device account ID, look up the region from the PFM
 * marketplace, fetch an access token, build the JSON body, and throw AEBCSRequestException on a
 * null body or null token. It then builds an OkHttp request with the token header, an X-Amz-Target
 * operation name and the amz-1.0 content encoding. The host comes from getApiUrl, which prefers a
 * custom URL from settings, then a stage and region table, with a separate EU host when the Zaz
 * check is on. executeHttpRequest runs the call synchronously, records latency and outcome
 * counters through componentMetrics and turns every failure into AEBCSRequestException, while
 * printLogs dumps the request with the token masked, but only on debug builds.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher

import androidx.core.os.ConfigurationCompat

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.auth.AuthUtil
import com.amazon.ftv.ambient.ambientphotos.featurecheckers.ZazEndpointFeatureChecker
import com.amazon.ftv.ambient.ambientphotos.metrics.AmbientAppMetrics
import com.amazon.ftv.ambient.ambientphotos.utils.DeviceStage
import com.amazon.ftv.ambient.ambientphotos.utils.OrderOption
import com.amazon.ftv.ambient.ambientphotos.utils.Region
import com.amazon.ftv.screensaver.framework.ScreensaverContext
import com.amazon.ftv.screensaver.framework.metrics.ClientMetric
import com.amazon.ftv.screensaver.framework.metrics.ComponentMetrics
import com.amazon.ftv.screensaver.framework.metrics.MetricName
import com.google.common.collect.ImmutableMap

import java.io.IOException

import kotlinx.serialization.json.Json

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import okio.Buffer

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

/**
 * Executes HTTP requests to the AEBCS (AmbExpBackgroundContentService) endpoint.
 *
 * @param screensaverContext Screensaver context.
 * @param componentMetrics Component metrics for tracking request statistics.
 * @param authUtil Auth util for getting auth token.
 * @param client OkHttpClient for making network requests.
 * @param marketplaceUtil Marketplace util for getting region from PFM.
 * @param isDebugBuild Is app running as a debug build.
 * @param zazEndpointFeatureChecker Optional feature checker to enable Zaz endpoints.
 */
class AEBCSRequestExecutor(
    val screensaverContext: ScreensaverContext,
    val componentMetrics: ComponentMetrics,
    val authUtil: AuthUtil,
    val client: OkHttpClient,
    val marketplaceUtil: MarketplaceUtil,
    val isDebugBuild: Boolean,
    val zazEndpointFeatureChecker: ZazEndpointFeatureChecker? = null,
) : StockContentRequestExecutor {

    /**
     * Fixed wire values shared by every request: header names, operation targets, JSON keys, and
     * the per-stage, per-region hosts read by getApiUrl.
     */
    companion object {
        /**
         * Media type attached to every request body created with toRequestBody in the four execute
         * methods.
         */
        private val JSON =
            "application/json; charset=utf-8".toMediaTypeOrNull()
        /**
         * All four operations post to the same base URL, so the value sent in this header is what
         * selects the operation on the service side.
         */
        const val AEBCS_TARGET_HEADER = "X-Amz-Target"
        const val AEBCS_TARGET_GET_STOCK_CONTENT =
            "com.amazon.p11.experience.AmbExpBackgroundContentService.GetStockContentItems"
        const val AEBCS_TARGET_GET_BACKGROUND_SETTINGS =
            "com.amazon.p11.experience.AmbExpBackgroundContentService.GetBackgroundContentSettingsTokenAuth"
        const val AEBCS_TARGET_PUT_BACKGROUND_SETTINGS =
            "com.amazon.p11.experience.AmbExpBackgroundContentService.PutBackgroundContentSettingsTokenAuth"
        const val AEBCS_TARGET_PUT_PERSONALIZATION_COLLECTIONS =
            "com.amazon.p11.experience.AmbExpBackgroundContentService.PutPersonalizedCollectionsTokenAuth"

        const val CONTENT_ENCODING_HEADER = "Content-Encoding"
        const val CONTENT_ENCODING = "amz-1.0"
        /**
         * The access token travels in this header, and printLogs looks up the same name to mask
         * the token before logging.
         */
        const val AUTHORIZATION_HEADER = "x-amz-access-token"
        /**
         * Fixed providerId value written into every GetStockContentItems body.
         */
        const val VALUE_PROVIDER_ID = "STOCK_PHOTOS"
        /**
         * JSON keys for the hand-built GetStockContentItems body; the other three bodies come from
         * kotlinx serializers and do not use these keys.
         */
        const val KEY_DEVICE_ACCOUNT_ID = "deviceAccountId"
        const val KEY_DEVICE_TYPE = "deviceType"
        const val KEY_PROVIDER_ID = "providerId"
        const val KEY_CONTENT_ORDER = "contentOrder"
        const val KEY_NEXT_PAGE_TOKEN = "nextPageToken"
        const val KEY_PAGE_SIZE = "pageSize"
        const val KEY_COLLECTIONS_ID = "collectionIds"
        const val KEY_CONTENT_IDS = "contentIds"
        const val KEY_LOCALE = "locale"

        /**
         * Raw stage strings compared against settingsPreferences.deviceStage in getDeviceStage;
         * any other value falls back to PROD.
         */
        private const val STAGE_BETA = "beta"
        private const val STAGE_GAMMA = "gamma"

        /**
         * Operation names passed to validateDeviceAccountId so its error log says which API was
         * skipped.
         */
        const val GET_STOCK_CONTENT_ITEMS = "GetStockContentItems"
        const val GET_BACKGROUND_SETTINGS = "GetBackgroundSettings"
        const val PUT_BACKGROUND_SETTINGS = "PutBackgroundSettings"
        const val PUT_PERSONALIZED_COLLECTIONS = "PutPersonalizedCollections"

        /**
         * Passed to authUtil.getAccessTokenWithRetries by each of the four request methods.
         */
        const val AUTH_TOKEN_RETRY_LIMIT = 1
        /**
         * Cap on how many response-body characters executeHttpRequest writes to the debug log.
         */
        private const val MAX_LOG_LENGTH = 1000
        // Dev parameter to configure whether Zaz Endpoint or Prod Endpoint is used for EU region
        private val ZAZ_ENDPOINT_DEV_FLAG: Boolean = false

        /**
         * Hosts per region for the beta stage; JP and FE map to the same host here, as they do in
         * the gamma and prod tables.
         */
        private val betaEndpointsAEBCS: ImmutableMap<Region, String> =
            ImmutableMap.Builder<Region, String>()
                .put(Region.US, "https://aebcs-na.integ.amazon.com")
                .put(Region.EU, "https://aebcs-eu.integ.amazon.com")
                .put(Region.JP, "https://aebcs-fe.integ.amazon.com")
                .put(Region.FE, "https://aebcs-fe.integ.amazon.com")
                .build()

        private val gammaEndpointsAEBCS: ImmutableMap<Region, String> =
            ImmutableMap.Builder<Region, String>()
                .put(Region.US, "https://aebcs-gamma-na.amazon.com")
                .put(Region.EU, "https://aebcs-gamma-eu.amazon.com")
                .put(Region.JP, "https://aebcs-gamma-fe.amazon.com")
                .put(Region.FE, "https://aebcs-gamma-fe.amazon.com")
                .build()

        private val prodEndpointsAEBCS: ImmutableMap<Region, String> =
            ImmutableMap.Builder<Region, String>()
                .put(Region.US, "https://aebcs-na.amazon.com")
                .put(Region.EU, "https://aebcs-eu.amazon.com")
                .put(Region.JP, "https://aebcs-fe.amazon.com")
                .put(Region.FE, "https://aebcs-fe.amazon.com")
                .build()

        /**
         * Stage-to-region-table lookup; getApiUrl indexes it first with getDeviceStage() and then
         * with the region, falling back to an empty string when either key is missing.
         */
        private val endpoints: ImmutableMap<DeviceStage, ImmutableMap<Region, String>> =
            ImmutableMap.Builder<DeviceStage, ImmutableMap<Region, String>>()
                .put(DeviceStage.PROD, prodEndpointsAEBCS)
                .put(DeviceStage.GAMMA, gammaEndpointsAEBCS)
                .put(DeviceStage.BETA, betaEndpointsAEBCS)
                .build()

        // Zaz (EU South - 2)
        private val zazEndpoints: Map<DeviceStage, String> = mapOf(
            DeviceStage.BETA to "https://aebcs-eu-south-2.integ.amazon.com",
            DeviceStage.GAMMA to "https://aebcs-gamma-eu-south-2.amazon.com",
            DeviceStage.PROD to "https://aebcs-eu-south-2.amazon.com",
        )
    }

    /**
     * Executes a GetStockContentItems request to the AEBCS endpoint.
     *
     * @param collectionIds List of collection IDs to fetch content from.
     * @param contentIds List of content IDs, sent only when not empty.
     * @param isShuffled Whether to shuffle the content order.
     * @param pageSize Optional page size limit for the response.
     * @param nextPageToken Optional pagination token from previous response.
     * @return JSONObject parsed from the response.
     * @throws AEBCSRequestException if the request fails or device account ID is invalid.
     */
    override fun executeGetStockContentItemsRequest(
        collectionIds: List<String>,
        contentIds: List<String>,
        isShuffled: Boolean,
        pageSize: Long?,
        nextPageToken: String?,
    ): JSONObject {
        // The account ID is read from the ambient component's USS sync helper rather than passed
        // in; a null anywhere in the chain, or a blank value, leaves it null.
        val deviceAccountId =
            AmbientLibrary.getAmbientComponent()?.getUSSSyncHelper()?.getDeviceAccountId()
                ?.takeUnless { it.isBlank() }
        if (deviceAccountId == null) {
            // Called only for its error log, since the null check above has already decided the
            // outcome; the state it logs is always "null" here because blank values were turned
            // into null by takeUnless.
            validateDeviceAccountId(deviceAccountId, GET_STOCK_CONTENT_ITEMS)
            throw AEBCSRequestException("Get stock content items: invalid device account ID")
        }

        val deviceAccountIdNonNull = deviceAccountId

        // Region and token are fetched before the body is built, so the token request happens even
        // when the body later turns out to be null.
        val region = marketplaceUtil.getRegionFromMarketplaceId(screensaverContext.pfm)
        val token = authUtil.getAccessTokenWithRetries(AUTH_TOKEN_RETRY_LIMIT)

        // Bundles the call arguments with the context so the JSON builder can also read the device
        // locale from its resources.
        val params = StockContentItemsRequestParams(
            screensaverContext,
            collectionIds,
            contentIds,
            isShuffled,
            pageSize,
            nextPageToken,
        )
        val jsonObject =
            buildStockContentItemsRequestJSON(deviceAccountIdNonNull, params)
        Timber.d("Request body, $jsonObject")
        // A null JSONObject from the builder passes through the safe calls as a null body, which
        // is rejected just below.
        val requestBody: RequestBody? = jsonObject?.toString()?.toRequestBody(JSON)

        // The body check comes before the token check, so when both are missing the exception
        // names the body.
        if (requestBody == null) {
            throw AEBCSRequestException("Get stock content items: failed to create request body")
        }

        if (token == null) {
            throw AEBCSRequestException("Get stock content items: auth token is null")
        }

        // header sets the token, replacing any earlier value of that name, while the target and
        // encoding headers are appended inside the apply block.
        val request =
            Request.Builder()
                .url(getApiUrl(region))
                .header(AUTHORIZATION_HEADER, token)
                .post(requestBody)
                .apply {
                    addHeader(
                        AEBCS_TARGET_HEADER,
                        AEBCS_TARGET_GET_STOCK_CONTENT,
                    )
                    addHeader(CONTENT_ENCODING_HEADER, CONTENT_ENCODING)
                }
                .build()
        // Writes the request to the log only on debug builds, with the token masked.
        printLogs(request)

        // Each operation passes its own five metric names, so latency and outcome counters for
        // this call are kept apart from the other three operations.
        return executeHttpRequest(
            request = request,
            operationName = "Get stock content items",
            latencyMetric = AmbientAppMetrics.AEBCSGetStockContentItemsLatency,
            successMetric = AmbientAppMetrics.AEBCSGetStockContentItemsConnected,
            jsonErrorMetric = AmbientAppMetrics.AEBCSGetStockContentItemsJSONError,
            httpErrorMetric = AmbientAppMetrics.AEBCSGetStockContentItemsError,
            unavailableMetric = AmbientAppMetrics.AEBCSGetStockContentItemsUnavailable,
        )
    }

    /**
     * Executes a GetBackgroundSettings request to the AEBCS endpoint.
     *
     * @param deviceAccountId The device account ID.
     * @return JSONObject parsed from the response.
     * @throws AEBCSRequestException if the request fails or device account ID is invalid.
     */
    override fun executeGetBackgroundSettingsRequest(deviceAccountId: String): JSONObject {
        // Here the ID comes from the caller as a non-null String, so only empty or whitespace-only
        // IDs are rejected, before any token fetch or network call.
        if (!validateDeviceAccountId(deviceAccountId, GET_BACKGROUND_SETTINGS)) {
            throw AEBCSRequestException("Get background settings: invalid device account ID")
        }

        // Same order as GetStockContentItems: region and token first, then the body, then the null
        // checks with the body checked before the token.
        val region = marketplaceUtil.getRegionFromMarketplaceId(screensaverContext.pfm)
        val token = authUtil.getAccessTokenWithRetries(AUTH_TOKEN_RETRY_LIMIT)

        // Built through the kotlinx serializer; any failure there comes back as null rather than
        // an exception.
        val jsonObject = buildGetBackgroundSettingsRequestJSON(deviceAccountId)
        Timber.d("Get background settings request body, $jsonObject")

        val requestBody: RequestBody? = jsonObject?.toString()?.toRequestBody(JSON)

        if (requestBody == null) {
            throw AEBCSRequestException("Get background settings: failed to create request body")
        }

        if (token == null) {
            throw AEBCSRequestException("Get background settings: auth token is null")
        }

        // Same header layout as the other operations; only the X-Amz-Target value differs.
        val request =
            Request.Builder()
                .url(getApiUrl(region))
                .header(AUTHORIZATION_HEADER, token)
                .post(requestBody)
                .apply {
                    addHeader(
                        AEBCS_TARGET_HEADER,
                        AEBCS_TARGET_GET_BACKGROUND_SETTINGS,
                    )
                    addHeader(CONTENT_ENCODING_HEADER, CONTENT_ENCODING)
                }
                .build()
        printLogs(request)

        return executeHttpRequest(
            request = request,
            operationName = "Get background settings",
            latencyMetric = AmbientAppMetrics.AEBCSGetBackgroundSettingsLatency,
            successMetric = AmbientAppMetrics.AEBCSGetBackgroundSettingsConnected,
            jsonErrorMetric = AmbientAppMetrics.AEBCSGetBackgroundSettingsJSONError,
            httpErrorMetric = AmbientAppMetrics.AEBCSGetBackgroundSettingsError,
            unavailableMetric = AmbientAppMetrics.AEBCSGetBackgroundSettingsUnavailable,
        )
    }

    /**
     * Executes a PutBackgroundSettings request to the AEBCS endpoint.
     *
     * @param deviceAccountId The device account ID.
     * @param backgroundContentSettings List of background content settings to send.
     * @return JSONObject parsed from the response.
     * @throws AEBCSRequestException if the request fails or device account ID is invalid.
     */
    override fun executePutBackgroundSettingsRequest(
        deviceAccountId: String,
        backgroundContentSettings: List<BackgroundContentSetting>
    ): JSONObject {
        // An empty or blank ID stops the request before the region lookup, token fetch or network
        // call.
        if (!validateDeviceAccountId(deviceAccountId, PUT_BACKGROUND_SETTINGS)) {
            throw AEBCSRequestException("Put background settings: invalid device account ID")
        }

        val region = marketplaceUtil.getRegionFromMarketplaceId(screensaverContext.pfm)
        val token = authUtil.getAccessTokenWithRetries(AUTH_TOKEN_RETRY_LIMIT)

        // The settings list is serialized through PutBackgroundSettingsRequest; any serialization
        // error becomes a null body and the "failed to create request body" exception below.
        val jsonObject =
            buildPutBackgroundSettingsRequestJSON(deviceAccountId, backgroundContentSettings)
        Timber.d("Put background settings request body, $jsonObject")

        val requestBody: RequestBody? = jsonObject?.toString()?.toRequestBody(JSON)

        if (requestBody == null) {
            throw AEBCSRequestException("Put background settings: failed to create request body")
        }

        if (token == null) {
            throw AEBCSRequestException("Put background settings: auth token is null")
        }

        // Same headers as the other operations, with the put-background-settings target selecting
        // the operation.
        val request =
            Request.Builder()
                .url(getApiUrl(region))
                .header(AUTHORIZATION_HEADER, token)
                .post(requestBody)
                .apply {
                    addHeader(
                        AEBCS_TARGET_HEADER,
                        AEBCS_TARGET_PUT_BACKGROUND_SETTINGS,
                    )
                    addHeader(CONTENT_ENCODING_HEADER, CONTENT_ENCODING)
                }
                .build()
        printLogs(request)

        return executeHttpRequest(
            request = request,
            operationName = "Put background settings",
            latencyMetric = AmbientAppMetrics.AEBCSPutBackgroundSettingsLatency,
            successMetric = AmbientAppMetrics.AEBCSPutBackgroundSettingsConnected,
            jsonErrorMetric = AmbientAppMetrics.AEBCSPutBackgroundSettingsJSONError,
            httpErrorMetric = AmbientAppMetrics.AEBCSPutBackgroundSettingsError,
            unavailableMetric = AmbientAppMetrics.AEBCSPutBackgroundSettingsUnavailable,
        )
    }

    /**
     * Executes a PutPersonalizedCollections request to the AEBCS endpoint.
     *
     * @param deviceAccountId The device account ID.
     * @param personalizedCollections List of personalized collections to send.
     * @return JSONObject parsed from the response.
     * @throws AEBCSRequestException if the request fails or device account ID is invalid.
     */
    override fun executePutPersonalizedCollectionsRequest(
        deviceAccountId: String,
        personalizedCollections: List<PersonalizedCollection>
    ): JSONObject {
        // An empty or blank ID stops the request before the region lookup, token fetch or network
        // call.
        if (!validateDeviceAccountId(deviceAccountId, PUT_PERSONALIZED_COLLECTIONS)) {
            throw AEBCSRequestException("Put personalized collections: invalid device account ID")
        }

        val region = marketplaceUtil.getRegionFromMarketplaceId(screensaverContext.pfm)
        val token = authUtil.getAccessTokenWithRetries(AUTH_TOKEN_RETRY_LIMIT)

        // The collections are serialized through PutPersonalizedCollectionsRequest; any error
        // there becomes a null body and the body exception below.
        val jsonObject =
            buildPutPersonalizedCollectionsRequestJSON(deviceAccountId, personalizedCollections)
        Timber.d("Put personalization collections request body, $jsonObject")

        val requestBody: RequestBody? = jsonObject?.toString()?.toRequestBody(JSON)

        if (requestBody == null) {
            throw AEBCSRequestException("Put personalized collections: failed to create request body")
        }

        if (token == null) {
            throw AEBCSRequestException("Put personalized collections: auth token is null")
        }

        val request =
            Request.Builder()
                .url(getApiUrl(region))
                .header(AUTHORIZATION_HEADER, token)
                .post(requestBody)
                .apply {
                    addHeader(
                        AEBCS_TARGET_HEADER,
                        AEBCS_TARGET_PUT_PERSONALIZATION_COLLECTIONS,
                    )
                    addHeader(CONTENT_ENCODING_HEADER, CONTENT_ENCODING)
                }
                .build()
        printLogs(request)

        return executeHttpRequest(
            request = request,
            operationName = "Put personalization collections",
            latencyMetric = AmbientAppMetrics.AEBCSPutPersonalizedCollectionsLatency,
            successMetric = AmbientAppMetrics.AEBCSPutPersonalizedCollectionsConnected,
            jsonErrorMetric = AmbientAppMetrics.AEBCSPutPersonalizedCollectionsJSONError,
            httpErrorMetric = AmbientAppMetrics.AEBCSPutPersonalizedCollectionsError,
            unavailableMetric = AmbientAppMetrics.AEBCSPutPersonalizedCollectionsUnavailable,
        )
    }

    /**
     * Validates that the device account ID is not null, empty, or blank.
     *
     * @param deviceAccountId The device account ID to validate.
     * @param apiName Name of the API being called (for logging).
     * @return true if valid, false otherwise.
     */
    private fun validateDeviceAccountId(
        deviceAccountId: String?,
        apiName: String,
    ): Boolean {
        // isNullOrBlank covers null, "" and whitespace-only strings; the when below only splits
        // them for the log, so "" logs "empty" and "  " logs "blank".
        val isValid = !deviceAccountId.isNullOrBlank()
        if (!isValid) {
            val state = when {
                // After this branch the compiler treats deviceAccountId as non-null, which lets
                // isEmpty be called without a safe call.
                deviceAccountId == null -> "null"
                deviceAccountId.isEmpty() -> "empty"
                else -> "blank"
            }
            Timber.e("$apiName: Skipping request due to invalid deviceAccountId ($state).")
        }
        return isValid
    }

    /**
     * Builds the JSON payload for the GetStockContentItems request.
     */
    private fun buildStockContentItemsRequestJSON(
        deviceAccountId: String,
        params: StockContentItemsRequestParams,
    ): JSONObject? {
        // The stock-content body is assembled key by key with org.json; for isShuffled false,
        // pageSize 20 and two collections it holds deviceAccountId, deviceType, providerId,
        // contentOrder CHRONOLOGICAL_DESCENDING, pageSize 20, a two-entry collectionIds array and,
        // when available, locale.
        val jsonObject = JSONObject()
        try {
            jsonObject.put(KEY_DEVICE_ACCOUNT_ID, deviceAccountId)
            val deviceType =
                AmbientLibrary.getAmbientComponent()?.deviceInfo?.getDeviceType()
                    ?.getDeviceId()
            // In org.json, putting a null value removes the key, so deviceType is left out of the
            // body when the component, device info or device type is unavailable.
            jsonObject.put(KEY_DEVICE_TYPE, deviceType)
            jsonObject.put(KEY_PROVIDER_ID, VALUE_PROVIDER_ID)
            // The order key is always present: SHUFFLED when the caller asks for shuffling,
            // CHRONOLOGICAL_DESCENDING otherwise.
            if (!params.isShuffled) {
                jsonObject.put(KEY_CONTENT_ORDER, OrderOption.CHRONOLOGICAL_DESCENDING)
            } else {
                jsonObject.put(KEY_CONTENT_ORDER, OrderOption.SHUFFLED)
            }
            // Optional fields are added only when non-null, so a call with no pageSize and no
            // nextPageToken sends neither key.
            params.pageSize?.let { jsonObject.put(KEY_PAGE_SIZE, it.toLong()) }
            params.nextPageToken?.let { jsonObject.put(KEY_NEXT_PAGE_TOKEN, it) }
            // collectionIds is always sent, as an empty array when the list is empty, while
            // contentIds below is left out entirely when its list is empty.
            val collectionsIdsArray = JSONArray()
            for (collectionId in params.collectionIds) {
                collectionsIdsArray.put(collectionId)
            }
            jsonObject.put(KEY_COLLECTIONS_ID, collectionsIdsArray)
            if (params.contentIds.isNotEmpty()) {
                // Add content IDs if available
                val contentIdsArray = JSONArray()
                for (contentId in params.contentIds) {
                    contentIdsArray.put(contentId)
                }
                jsonObject.put(KEY_CONTENT_IDS, contentIdsArray)
            }

            // The locale is the first entry of the configuration's locale list, written as a BCP
            // 47 tag such as "en-US"; it is skipped when resources, configuration or the locale is
            // missing.
            val res = params.screensaverContext.context.resources
            if (res != null && res.configuration != null) {
                // Get locale region
                val locale = ConfigurationCompat.getLocales(res.configuration).get(0)
                if (locale != null) {
                    jsonObject.put(KEY_LOCALE, locale.toLanguageTag())
                }
            }
        } catch (e: JSONException) {
            // Any JSONException discards the partly built object; the caller then throws "failed
            // to create request body".
            Timber.e(e, "Failed to build Json Payload")
            return null
        }
        return jsonObject
    }

    /**
     * Builds the JSON payload for the GetBackgroundSettings request.
     */
    private fun buildGetBackgroundSettingsRequestJSON(deviceAccountId: String): JSONObject? {
        // Serializes the typed request with kotlinx.serialization and reparses the string into
        // org.json, so every operation hands the same JSONObject type to the request-body code.
        return try {
            val request = GetBackgroundSettingsRequest(deviceAccountId = deviceAccountId)
            val jsonString =
                Json { ignoreUnknownKeys = true }
                    .encodeToString(GetBackgroundSettingsRequest.serializer(), request)
            Timber.d("Get background settings request JSON: $jsonString")
            JSONObject(jsonString)
        } catch (e: Exception) {
            // Any exception, from serialization or from reparsing, is logged and turned into null.
            Timber.e(e, "Failed to build Get Background Settings Json Payload")
            null
        }
    }

    /**
     * Builds the JSON payload for the PutBackgroundSettings request.
     */
    private fun buildPutBackgroundSettingsRequestJSON(
        deviceAccountId: String,
        backgroundContentSettings: List<BackgroundContentSetting>
    ): JSONObject? {
        return try {
            val request = PutBackgroundSettingsRequest(
                deviceAccountId = deviceAccountId,
                backgroundContentSettings = backgroundContentSettings
            )
            val jsonString =
                Json { ignoreUnknownKeys = true }
                    .encodeToString(PutBackgroundSettingsRequest.serializer(), request)
            Timber.d("Put background settings request JSON: $jsonString")
            JSONObject(jsonString)
        } catch (e: Exception) {
            Timber.e(e, "Failed to build Put Background Settings Json Payload")
            null
        }
    }

    /**
     * Builds the PutPersonalizedCollections body by the same serialize-then-reparse path as the
     * two background-settings builders, returning null on any exception so the caller reports a
     * body failure.
     */
    private fun buildPutPersonalizedCollectionsRequestJSON(
        deviceAccountId: String,
        personalizedCollections: List<PersonalizedCollection>
    ): JSONObject? {
        return try {
            val request = PutPersonalizedCollectionsRequest(
                deviceAccountId = deviceAccountId,
                personalizedCollections = personalizedCollections
            )
            val jsonString =
                Json { ignoreUnknownKeys = true }
                    .encodeToString(PutPersonalizedCollectionsRequest.serializer(), request)
            Timber.d("Put personalized collections request JSON: $jsonString")
            JSONObject(jsonString)
        } catch (e: Exception) {
            Timber.e(e, "Failed to build Put Personalized Collections Json Payload")
            null
        }
    }

    /**
     * Executes an HTTP request and returns the response as a JSONObject.
     *
     * @param request The OkHttp request to execute.
     * @param operationName Name of the operation (for logging).
     * @param latencyMetric Latency metric to record.
     * @param successMetric Metric to record on success.
     * @param jsonErrorMetric Metric to record on JSON parsing error.
     * @param httpErrorMetric Metric to record on HTTP error.
     * @param unavailableMetric Metric to record when service is unavailable.
     * @return JSONObject parsed from response body.
     * @throws AEBCSRequestException if the request fails.
     */
    private fun executeHttpRequest(
        request: Request,
        operationName: String,
        latencyMetric: MetricName? = null,
        successMetric: MetricName? = null,
        jsonErrorMetric: MetricName? = null,
        httpErrorMetric: MetricName? = null,
        unavailableMetric: MetricName? = null,
    ): JSONObject {
        // Creates a single-use call; execute below blocks the calling thread until the response
        // headers arrive or the call fails.
        val call = client.newCall(request)

        try {
            // The measured latency runs until execute returns with the response headers; reading
            // the body afterwards is not included.
            val startTime = System.currentTimeMillis()
            // use closes the response on every exit from the block, including the return and the
            // throws inside it.
            call.execute().use { response: Response ->
                val endTime = System.currentTimeMillis()
                val latencyMs = endTime - startTime

                latencyMetric?.let {
                    ClientMetric()
                        .addTimer(it, latencyMs)
                        .also { metric -> componentMetrics.recordCustomMetric(metric) }
                }

                // The body is read once into a string, since an OkHttp response body can be
                // consumed only once; payload then serves both logging and parsing.
                val payload = response.body?.string()

                // Header values fall back to "unknown" so the summary line always has both fields.
                val contentType = response.header("content-type", "unknown")
                val contentLength = response.header("content-length", "unknown")
                val responseOverview =
                    "${response.code} ${response.message} ($contentType, $contentLength bytes) - ${latencyMs}ms"
                Timber.i("$operationName AEBCS Response: $responseOverview")

                // Log response body (first 1000 chars)
                val bodyPreview = payload?.take(MAX_LOG_LENGTH)
                // Example: a 1500-character body logs its first 1000 characters followed by "...
                // (1500 chars)"; a body of 1000 or fewer characters is logged whole, and a missing
                // body logs "null".
                val bodyLogMessage = if (payload?.length ?: 0 > MAX_LOG_LENGTH) {
                    "$bodyPreview... (${payload?.length} chars)"
                } else {
                    bodyPreview
                }
                Timber.d("Response Body: ${bodyLogMessage ?: "null"}")
                // Only exactly 200 counts as success; any other code, including other 2xx codes,
                // goes to the error branch.
                if (response.code == 200) {
                    try {
                        // The success counter is recorded before parsing, so a 200 with an
                        // unparseable body increments both the success counter and the JSON-error
                        // counter.
                        successMetric?.let {
                            ClientMetric()
                                .addCounter(it, 1)
                                .also { metric -> componentMetrics.recordCustomMetric(metric) }
                        }
                        Timber.d("$operationName: HTTP 200 OK - Success")
                        return JSONObject(payload)
                    } catch (e: JSONException) {
                        Timber.e(e, "$operationName: JSON Exception when parsing response payload.")
                        jsonErrorMetric?.let {
                            ClientMetric()
                                .addCounter(it, 1)
                                .also { metric -> componentMetrics.recordCustomMetric(metric) }
                        }
                        throw AEBCSRequestException("$operationName: failed to parse JSON")
                    }
                } else {
                    Timber.e(
                        "$operationName: Failed request, Response code: ${response.code}, Message: ${response.message}",
                    )
                    // The HTTP error counter carries the status code as "Response" metadata, so
                    // different failure codes can be told apart.
                    httpErrorMetric?.let {
                        ClientMetric()
                            .addCounter(it, 1)
                            .addMetadata("Response", response.code.toString())
                            .also { metric -> componentMetrics.recordCustomMetric(metric) }
                    }
                    throw AEBCSRequestException("$operationName failed with HTTP ${response.code}: ${response.message}")
                }
            }
        } catch (e: AEBCSRequestException) {
            // Rethrown unchanged so the JSON and HTTP failures above keep their own messages and
            // are not counted again as unavailable.
            throw e
        } catch (e: Exception) {
            // Any other exception, such as an IOException from execute, is reported as service
            // unavailable and counted with its own metric.
            Timber.e(e, "$operationName: AEBCS SERVICE_UNAVAILABLE")
            unavailableMetric?.let {
                ClientMetric()
                    .addCounter(it, 1)
                    .also { metric -> componentMetrics.recordCustomMetric(metric) }
            }
            throw AEBCSRequestException("$operationName: AEBCS service unavailable")
        }
    }

    /**
     * Gets the current device stage from settings.
     */
    private fun getDeviceStage(): DeviceStage {
        // Read from settings on every call, so a stage change takes effect on the next request
        // without rebuilding this object.
        val deviceStage =
            AmbientLibrary.getAmbientComponent()?.settingsPreferences?.deviceStage
        Timber.i("Current device stage is $deviceStage")
        // Any value other than "beta" or "gamma", including null, selects PROD.
        if (deviceStage == STAGE_BETA) {
            return DeviceStage.BETA
        } else if (deviceStage == STAGE_GAMMA) {
            return DeviceStage.GAMMA
        }
        return DeviceStage.PROD
    }

    /**
     * Gets the AEBCS API URL for the given region.
     *
     * @param region The marketplace region.
     * @return The base URL for the AEBCS service in the region.
     */
    private fun getApiUrl(region: Region): String {
        // A custom URL from settings replaces the stage and region host.
        val customUrl = AmbientLibrary.getAmbientComponent()?.settingsPreferences?.customStockContentUrl
        // A non-empty custom URL takes precedence over both the stage table and the EU check
        // below, and is used as the full request URL.
        if (!customUrl.isNullOrEmpty()) {
            Timber.i("Using custom endpoint: $customUrl")
            return customUrl
        }
        // Null when the stage has no table, in which case the lookups below end in an empty
        // string.
        val deviceStageEndpoints = endpoints[getDeviceStage()]

        // If the EU feature flag is enabled or user has enabled the Dev Flag (ZAZ_ENDPOINT_DEV_FLAG)
        // return the Zaz Endpoint (EU Region Only)
        if (region == Region.EU && (zazEndpointFeatureChecker?.isEnabled() == true || ZAZ_ENDPOINT_DEV_FLAG)) {
            // Example: region EU on a gamma device with the checker enabled resolves to the gamma
            // eu-south-2 host; a stage missing from zazEndpoints falls back to the stage table's
            // regular EU host.
            val zazEndpoint = zazEndpoints[getDeviceStage()]
            Timber.i("Using Zaz endpoint (for EU region): $zazEndpoint")
            return zazEndpoint ?: deviceStageEndpoints?.get(region) ?: ""
        }

        // Example: region JP on a prod device gets the prod fe host, the same one FE uses.
        val url = deviceStageEndpoints?.get(region) ?: ""
        Timber.i("Using standard endpoint for region $region: $url")
        return url
    }

    /**
     * Logs request details (headers, body, URL) for debugging.
     */
    internal fun printLogs(request: Request) {
        // Release builds skip all of this, so headers, body and URL are written to the log only in
        // debug builds.
        if (isDebugBuild) {
            val buffer = Buffer()
            try {
                // The body is written into an okio Buffer so it can be read back as UTF-8 text for
                // the log.
                val copyRequest: Request = request.newBuilder().build()
                copyRequest.body!!.writeTo(buffer)
                // The access token is masked so it never reaches the log
                val headers = request.headers.newBuilder().apply {
                    // The headers are rebuilt as a copy, so the masking changes only the logged
                    // text and not the request that is sent.
                    if (request.header(AUTHORIZATION_HEADER) != null) {
                        set(AUTHORIZATION_HEADER, "<redacted>")
                    }
                }.build()
                Timber.d("Header: $headers")
                Timber.d("Body: ${buffer.readUtf8()}")
                Timber.d("URL: ${request.url}")
            } catch (e: IOException) {
                // Only an IOException from writing the body to the buffer is caught here.
                Timber.e("Error while printing json body")
            }
        }
    }

    /**
     * Internal data class containing parameters for GetStockContentItems request.
     */
    private data class StockContentItemsRequestParams(
        val screensaverContext: ScreensaverContext,
        val collectionIds: List<String>,
        val contentIds: List<String>,
        val isShuffled: Boolean,
        val pageSize: Long?,
        val nextPageToken: String?,
    )
}
