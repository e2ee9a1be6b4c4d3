/*
 * Records Ambient Lifecycle Appear and Disappear events for an ambient session and hands them to
 * the metrics client as business-intelligence events. emitAppear works out a launch reason from
 * the intent's data URI or its ingress-reason extra, drops unknown reasons, and builds the
 * properties inside a coroutine on metricsScope, adding collection metadata when the reason is
 * ChangeCollection. emitDisappear builds its properties on the calling thread, maps the egress
 * code to an exit reason and records it, logging any failure. A shared flag lets Appear fire at
 * most once until emitDisappear clears it, so the two calls are expected to alternate.
 */
package com.amazon.tv.ftvambient.metrics.ceviche

import android.content.Intent
import android.net.Uri
import android.util.Base64

import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.BackgroundContentSettingSerializer
import com.amazon.tv.ftvambient.metrics.AmbientLifecycleMetric
import com.amazon.tv.ftvambient.metrics.AmbientMetricEvent
import com.amazon.tv.ftvambient.metrics.AmbientMetricsClient
import com.amazon.tv.ftvambient.metrics.MetricType
import com.amazon.tv.ftvambient.metrics.ceviche.CevicheAmbientLifecycleSchema.Companion.CONTENT_TYPE
import com.amazon.tv.ftvambient.metrics.ceviche.CevicheAmbientLifecycleSchema.Companion.EXIT_REASON
import com.amazon.tv.ftvambient.metrics.ceviche.CevicheAmbientLifecycleSchema.Companion.GROUP_COMPONENT_TYPE
import com.amazon.tv.ftvambient.metrics.ceviche.CevicheAmbientLifecycleSchema.Companion.INSTANCE_ID
import com.amazon.tv.ftvambient.metrics.ceviche.CevicheAmbientLifecycleSchema.Companion.IS_DEFAULT_COLLECTION
import com.amazon.tv.ftvambient.metrics.ceviche.CevicheAmbientLifecycleSchema.Companion.IS_PERSONAL_PHOTOS
import com.amazon.tv.ftvambient.metrics.ceviche.CevicheAmbientLifecycleSchema.Companion.ITEM_GROUP_COMPONENT_TYPE
import com.amazon.tv.ftvambient.metrics.ceviche.CevicheAmbientLifecycleSchema.Companion.ITEM_SUBGROUP_COMPONENT_TYPE
import com.amazon.tv.ftvambient.metrics.ceviche.CevicheAmbientLifecycleSchema.Companion.ITEM_SUBGROUP_NAME
import com.amazon.tv.ftvambient.metrics.ceviche.CevicheAmbientLifecycleSchema.Companion.ITEM_SUBGROUP_POSITION
import com.amazon.tv.ftvambient.metrics.ceviche.CevicheAmbientLifecycleSchema.Companion.LAUNCH_REASON
import com.amazon.tv.ftvambient.metrics.ceviche.CevicheAmbientLifecycleSchema.Companion.SUBGROUP_COMPONENT_TYPE
import com.amazon.tv.ftvambient.metrics.ceviche.CevicheAmbientLifecycleSchema.Companion.SUBGROUP_POSITION_DEFAULT
import com.amazon.tv.ftvambient.metrics.ceviche.CevicheBackgroundImageSchema.Companion.BACKGROUND_COLLECTION_ID
import com.amazon.tv.ftvambient.metrics.ceviche.CevicheBackgroundImageSchema.Companion.BACKGROUND_CONTENT_ID
import com.amazon.tv.ftvambient.metrics.ceviche.CevicheCommonSchema.Companion.AMBIENT_SESSION_ID
import com.amazon.tv.ftvambient.metrics.session.AmbientSessionTracker

import java.net.URLDecoder
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Ceviche-specific emitter for the single Ambient Lifecycle metric (Appear / Disappear).
 *
 * The itemGroupComponentType is always "FTVAmbient".
 */
class AmbientLifecycleMetricEmitter(
    private val ambientMetricsClient: AmbientMetricsClient,
    private val ambientSessionTracker: AmbientSessionTracker,
    private val metricsScope: CoroutineScope
) {
    /**
     * Set by emitAppear before its coroutine starts and cleared only at the end of emitDisappear;
     * it is the only mutable state in the class.
     */
    private var hasEmittedForCurrentSession = false

    /** Emits the APPEAR event once per session. */
    fun emitAppear(intent: Intent?) {
        // Repeat Appear calls in the same session are ignored until emitDisappear runs.
        if (hasEmittedForCurrentSession) return

        // Checks a bgSetting path first, then a previewing provider id, then the ingress-reason
        // extra; a null intent resolves to Unknown.
        val launchReason = resolveLaunchReason(intent)
        // Returning here leaves the flag unset, so a later call with a known reason can still
        // emit.
        if (launchReason == LAUNCH_REASON_UNKNOWN) {
            // Unknown launch reasons are not reported.
            return
        }

        // The flag is set on the calling thread, before the coroutine runs, so a second call that
        // arrives before the coroutine starts is already ignored.
        hasEmittedForCurrentSession = true
        Timber.d("Intent : $intent | launchReason: $launchReason")
        // The URI is captured before launching, so the coroutine does not read the intent.
        val launchUri = intent?.data
        // The session id is read inside the coroutine through buildBaseAttributes, so it is the
        // tracker's value when the coroutine runs, not when emitAppear was called.
        metricsScope.launch {
            val eventProps = buildBaseAttributes(launchReason)
            // ChangeCollection comes from either a bgSetting path or a previewing provider id;
            // addCollectionMetadata decides which metadata format to read.
            if (launchReason == LAUNCH_REASON_CHANGE_COLLECTION && launchUri != null) {
                addCollectionMetadata(eventProps, launchUri)
            }
            val event = AmbientMetricEvent(AmbientLifecycleMetric.AMBIENT_LIFECYCLE_APPEAR, eventProps)
            ambientMetricsClient.recordEvent(event, MetricType.BUSINESS_INTELLIGENCE)
            Timber.d("Ceviche AmbientLifecycle APPEAR emitted | launchReason=$launchReason")
        }
    }

    /**
     * Emits the DISAPPEAR event with the exit reason from AES.
     * Resets appear deduplication state.
     */
    fun emitDisappear(egressReason: Int) {
        // The return inside ifEmpty leaves emitDisappear itself, so an empty session id records
        // nothing and also leaves the Appear flag set.
        val sessionId = ambientSessionTracker.sessionId.ifEmpty {
            // Nothing to report without a session id
            return
        }

        // Example: egress 4 maps to Timeout; egress 9 maps to Unknown, which is reported as Other,
        // as is egress 0.
        val exitReason = mapAesReason(egressReason).let {
            if (it == LAUNCH_REASON_UNKNOWN) EXIT_REASON_OTHER else it
        }

        // Each event gets a fresh random instance id, so an Appear and its matching Disappear
        // carry different instance ids.
        val instanceId = UUID.randomUUID().toString()
        val eventProps = mutableMapOf<String, Any>(
            ITEM_SUBGROUP_NAME to ItemSubgroup.AMBIENT_LIFECYCLE.value,
            INSTANCE_ID to instanceId,
            AMBIENT_SESSION_ID to sessionId,
            ITEM_GROUP_COMPONENT_TYPE to GROUP_COMPONENT_TYPE,
            ITEM_SUBGROUP_COMPONENT_TYPE to SUBGROUP_COMPONENT_TYPE,
            ITEM_SUBGROUP_POSITION to SUBGROUP_POSITION_DEFAULT,
            EXIT_REASON to exitReason
        )

        val event = AmbientMetricEvent(AmbientLifecycleMetric.AMBIENT_LIFECYCLE_DISAPPEAR, eventProps)
        // Unlike Appear, recording happens synchronously on the caller's thread, and an exception
        // from the client is logged rather than propagated.
        try {
            ambientMetricsClient.recordEvent(event, MetricType.BUSINESS_INTELLIGENCE)
            Timber.d("Ceviche AmbientLifecycle DISAPPEAR emitted | exitReason=$exitReason")
        } catch (e: Exception) {
            Timber.w(e, "Failed to emit DISAPPEAR metric")
        }
        // The flag is cleared even when recording failed, so the next session can emit Appear
        // again.
        hasEmittedForCurrentSession = false
    }

    // -------------------------------------------------------------------------
    // Private helpers
    // -------------------------------------------------------------------------

    private fun buildBaseAttributes(launchReason: String?): MutableMap<String, Any> {
        // Produces the same six base keys as emitDisappear; LAUNCH_REASON is added only when
        // non-null, and emitAppear always passes a resolved reason.
        val instanceId = UUID.randomUUID().toString()
        val sessionId = ambientSessionTracker.sessionId
        return mutableMapOf<String, Any>(
            ITEM_SUBGROUP_NAME to ItemSubgroup.AMBIENT_LIFECYCLE.value,
            INSTANCE_ID to instanceId,
            AMBIENT_SESSION_ID to sessionId,
            ITEM_GROUP_COMPONENT_TYPE to GROUP_COMPONENT_TYPE,
            ITEM_SUBGROUP_COMPONENT_TYPE to SUBGROUP_COMPONENT_TYPE,
            ITEM_SUBGROUP_POSITION to SUBGROUP_POSITION_DEFAULT
        ).apply { if (launchReason != null) { put(LAUNCH_REASON, launchReason) } }
    }

    /**
     * Example: an intent with no data and extra_ingress_reason 3 resolves to LightsOff; a missing
     * extra defaults to -1, which resolves to Unknown.
     */
    private fun resolveLaunchReason(intent: Intent?): String {
        val uri = intent?.data
        return when {
            uri?.path?.contains("bgSetting") == true -> {
                Timber.i("Collection Change detected.")
                LAUNCH_REASON_CHANGE_COLLECTION
            }
            // An AI-art launch is recognised only by the provider id parameter, whatever its
            // value.
            uri?.getQueryParameter(QUERY_PARAM_PREVIEWING_PROVIDER_ID) != null -> {
                Timber.i("AI art generation detected.")
                LAUNCH_REASON_CHANGE_COLLECTION
            }
            else -> mapAesReason(intent?.getIntExtra("extra_ingress_reason", -1) ?: -1)
        }
    }

    /**
     * The provider id check takes precedence, so a bgSetting URI that also carries a previewing
     * provider id is read as AI art.
     */
    private fun addCollectionMetadata(eventProps: MutableMap<String, Any>, launchUri: Uri) {
        val isAiArt = launchUri.getQueryParameter(QUERY_PARAM_PREVIEWING_PROVIDER_ID) != null
        if (isAiArt) {
            Timber.d("Adding meta data for the collection")
            addAiArtMetadata(eventProps, launchUri)
        } else {
            addBgSettingMetadata(eventProps, launchUri)
        }
    }

    /** Extracts collection metadata from an AI-art ambient app launch intent. */
    private fun addAiArtMetadata(eventProps: MutableMap<String, Any>, uri: Uri) {
        // A missing parameter becomes an empty string, and the empty collection, image and type
        // values are left out of the event below.
        val collectionId = uri.getQueryParameter(QUERY_PARAM_PREVIEWING_COLLECTION_ID_DPS) ?: ""
        val imageNodeId = uri.getQueryParameter(QUERY_PARAM_PREVIEWING_IMAGE_NODE_ID) ?: ""
        val providerId = uri.getQueryParameter(QUERY_PARAM_PREVIEWING_PROVIDER_ID) ?: ""
        val collectionType = uri.getQueryParameter(QUERY_PARAM_PREVIEWING_COLLECTION_TYPE_DPS) ?: ""
        val requestOrigin = uri.getQueryParameter(QUERY_PARAM_REQUEST_ORIGIN) ?: ""
        val isPersonalPhotos = providerId == "AMAZON_PHOTOS"
        // Example: requestOrigin VoiceSearch with collection id abc gives "VoiceSearch-abc"; any
        // other or missing origin gives "customAiArt-abc".
        val prefix = if (requestOrigin == REQUEST_ORIGIN_VOICE_SEARCH) VOICE_SEARCH_PREFIX else CUSTOM_AI_ART_PREFIX

        if (collectionId.isNotEmpty()) {
            eventProps[BACKGROUND_COLLECTION_ID] = "$prefix$collectionId"
        }
        if (imageNodeId.isNotEmpty()) {
            eventProps[BACKGROUND_CONTENT_ID] = "$prefix$imageNodeId"
        }
        // AI-art collections are always reported as non-default; boolean attributes are stored as
        // the strings "true" or "false".
        eventProps[IS_DEFAULT_COLLECTION] = "false"
        eventProps[IS_PERSONAL_PHOTOS] = isPersonalPhotos.toString()
        if (collectionType.isNotEmpty()) {
            eventProps[CONTENT_TYPE] = collectionType
        }
    }

    /** Decodes a Base64-encoded [BackgroundContentSetting] JSON payload from a `bgSetting` deeplink. */
    private fun addBgSettingMetadata(eventProps: MutableMap<String, Any>, uri: Uri) {
        try {
            // Without a payload parameter no collection metadata is added, and the event still
            // carries its base attributes.
            val encoded = uri.getQueryParameter("payload") ?: return
            // A literal '+' is escaped first because URLDecoder turns '+' into a space, which
            // would corrupt the Base64 text before decoding.
            val decoded = Base64.decode(URLDecoder.decode(encoded.replace("+", "%2B"), "UTF-8"), Base64.DEFAULT)
            val json = String(decoded, Charsets.UTF_8)
            // Only the first setting and its first content are reported; a null or empty result
            // adds nothing.
            val setting = BackgroundContentSettingSerializer.listFromJson(json)?.firstOrNull() ?: return
            val content = setting.backgroundContents.firstOrNull() ?: return
            val isPersonalPhotos = setting.providerId == "AMAZON_PHOTOS"

            val parentScreenId: String?
            val singleAssetId: String?
            if (content.backgroundType == "SINGLE_ASSET") {
                parentScreenId = content.backgroundSelectionContext?.parentScreenId
                singleAssetId = content.backgroundIds.firstOrNull()
            } else {
                parentScreenId = content.backgroundIds.firstOrNull()
                singleAssetId = null
            }

            parentScreenId?.takeIf { it.isNotEmpty() }?.let {
                eventProps[BACKGROUND_COLLECTION_ID] = it
            }
            // A null or different parentScreenId gives "false".
            eventProps[IS_DEFAULT_COLLECTION] = (parentScreenId == DEFAULT_COLLECTION_ID).toString()
            eventProps[IS_PERSONAL_PHOTOS] = isPersonalPhotos.toString()
            eventProps[CONTENT_TYPE] = content.backgroundType
            singleAssetId?.takeIf { it.isNotEmpty() }?.let {
                eventProps[BACKGROUND_CONTENT_ID] = it
            }
        } catch (e: Exception) {
            Timber.w(e, "Failed to extract collection metadata from bgSetting deeplink for metric")
        }
    }

    // Maps AES reason codes to metric reasons
    private fun mapAesReason(reason: Int): String =
        when (reason) {
            // Codes 0 to 5 are the only ones recognised; every other value, including the -1
            // default, yields the Unknown sentinel.
            0 -> LAUNCH_REASON_OTHER
            1 -> LAUNCH_REASON_APP_REQUEST
            2 -> LAUNCH_REASON_PRESENCE
            3 -> LAUNCH_REASON_LIGHTS_OFF
            4 -> LAUNCH_REASON_TIMEOUT
            5 -> LAUNCH_REASON_POWER_KEY
            else -> LAUNCH_REASON_UNKNOWN
        }

    /**
     * The Unknown sentinel is private and never emitted: launch callers drop it and emitDisappear
     * swaps it for Other.
     */
    companion object {
        // Launch reasons
        const val LAUNCH_REASON_CHANGE_COLLECTION = "ChangeCollection"
        const val LAUNCH_REASON_OTHER = "Other"

        // Reasons mapped from AES codes
        const val LAUNCH_REASON_PRESENCE = "Presence"
        const val LAUNCH_REASON_LIGHTS_OFF = "LightsOff"
        const val LAUNCH_REASON_TIMEOUT = "Timeout"
        const val LAUNCH_REASON_POWER_KEY = "PowerKey"

        const val LAUNCH_REASON_APP_REQUEST = "AppRequest"

        private const val LAUNCH_REASON_UNKNOWN = "Unknown"
        private const val EXIT_REASON_OTHER = "Other"

        /**
         * Query parameter names read from AI-art launch URIs.
         */
        private const val QUERY_PARAM_PREVIEWING_COLLECTION_ID_DPS = "previewingCollectionIdDPS"
        private const val QUERY_PARAM_PREVIEWING_COLLECTION_TYPE_DPS = "previewingCollectionTypeDPS"
        private const val QUERY_PARAM_PREVIEWING_IMAGE_NODE_ID = "previewingImageNodeId"
        private const val QUERY_PARAM_PREVIEWING_PROVIDER_ID = "previewingProviderId"
        private const val QUERY_PARAM_REQUEST_ORIGIN = "requestOrigin"

        private const val CUSTOM_AI_ART_PREFIX = "customAiArt-"
        private const val VOICE_SEARCH_PREFIX = "VoiceSearch-"
        private const val REQUEST_ORIGIN_VOICE_SEARCH = "VoiceSearch"
        /**
         * Compared with the parentScreenId decoded from a bgSetting payload to fill the is-default
         * attribute.
         */
        private const val DEFAULT_COLLECTION_ID = "amazonCollection-default"
    }
}
