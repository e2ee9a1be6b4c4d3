/*
 * Records an appear event and a disappear event for each background image shown while an Ambient
 * session is open. A newSession call with a PhotosMedia payload creates a session id, fills the
 * shared attributes map, and records BACKGROUND_IMAGE_APPEAR. The map is filled from the image,
 * the background preferences and the ambient session id. closeSession records
 * BACKGROUND_IMAGE_DISAPPEAR from the same map and then clears the id, the map and the payload.
 * Both steps run as coroutines on the metrics scope through SessionTracker.
 */
package com.amazon.tv.ftvambient.metrics.session

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.provider.PhotosMedia
import com.amazon.ftv.screensaver.framework.ScreensaverCollection
import com.amazon.tv.ftvambient.background.AiArtUtil
import com.amazon.tv.ftvambient.metrics.AmbientMetricEvent
import com.amazon.tv.ftvambient.metrics.AmbientMetricsClient
import com.amazon.tv.ftvambient.metrics.BackgroundMetric
import com.amazon.tv.ftvambient.metrics.MetricName
import com.amazon.tv.ftvambient.metrics.MetricType
import com.amazon.tv.ftvambient.metrics.ceviche.EMPTY_FIELD
import com.amazon.tv.ftvambient.metrics.ceviche.ItemSubgroup
import com.amazon.tv.ftvambient.preferences.PreferenceStore
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import org.koin.core.component.KoinComponent
import timber.log.Timber

/**
 * It is responsible for managing sessions for background art
 */
class BackgroundArtSessionTracker(
    private val ambientSessionTracker: AmbientSessionTracker,
    metricsClient: AmbientMetricsClient,
    private val preferenceStore: PreferenceStore,
    metricsCoroutineScope: CoroutineScope,
) : SessionTracker(
        metricsClient,
        metricsCoroutineScope,
    ),
    KoinComponent {
    companion object {
        const val CUSTOM_AI_ART_COLLECTION_ID_PREFIX = "customAiArt-"
    }

    /**
     * Holds the most recently recorded event and is replaced on every record. It stays set after
     * the session closes.
     */
    var ambientMetricEvent: AmbientMetricEvent? = null
        private set

    /**
     * Returns without opening a session for a null payload, a payload that is not PhotosMedia, or
     * when no Ambient session is active. In those cases sessionId keeps its previous value. A
     * second successful call without closeSession overwrites sessionId and attributes, so the
     * first image gets no disappear event.
     */
    override fun newSessionInternal(payload: Any?) {
        if (payload == null) {
            Timber.d("Payload is null")
            return
        }
        if (payload !is PhotosMedia) {
            Timber.w("Payload is not of type PhotosMedia")
            // TODO: handle other payload types
            return
        }

        // check if there's an active ambient session
        if (ambientSessionTracker.sessionId.isEmpty()) {
            Timber.w("Ambient session is empty. Unable to track background session.")
            return
        }

        // The id must be set before updateAttributes, because instanceId copies it.
        sessionId = UUID.randomUUID().toString()
        updateAttributes(payload)
        recordMetricEvent(BackgroundMetric.BACKGROUND_IMAGE_APPEAR, attributes)
        Timber.i("New session created. Session ID: $sessionId, timestamp: ${System.currentTimeMillis()}")
    }

    override fun closeSessionInternal() {
        // This guard keeps a close without a matching open from recording a disappear event with
        // an empty map.
        if (sessionId.isEmpty()) {
            Timber.d("Trying to end a session before it starts.")
            return
        }

        // The event is recorded before the map is cleared, so it carries the same attributes as
        // the appear event.
        recordMetricEvent(BackgroundMetric.BACKGROUND_IMAGE_DISAPPEAR, attributes)
        Timber.i("Session closed. Session ID: $sessionId, timestamp: ${System.currentTimeMillis()}")
        sessionId = ""
        attributes.clear()
        payload = null
    }

    private var attributes: MutableMap<String, Any?> = mutableMapOf()

    /**
     * Relies on newSessionInternal having already checked that the payload is a PhotosMedia. Any
     * other type would make this cast throw ClassCastException.
     */
    private fun updateAttributes(payload: Any?) {
        val mediaPayload = payload as PhotosMedia

        attributes["itemSubgroupName"] = ItemSubgroup.BACKGROUND_IMAGE.value
        attributes["itemId"] = EMPTY_FIELD
        attributes["instanceId"] = sessionId

        // replace collection Id and content id from AI Art
        var collectionId = mediaPayload.sourceCollectionId
        var contentId = mediaPayload.imageRefId
        // For custom AI Art, both ids get the prefix. For example, a collection id "c1" and an
        // image id "i1" become "customAiArt-c1" and "customAiArt-i1".
        if (AiArtUtil.isFromCustomAiArtCollection(mediaPayload)) {
            Timber.i("Content is from the custom AI Art collection: True")
            collectionId = CUSTOM_AI_ART_COLLECTION_ID_PREFIX + collectionId
            contentId = CUSTOM_AI_ART_COLLECTION_ID_PREFIX + contentId
        } else {
            Timber.i("Content is from the custom AI Art collection: False")
        }

        // Differentiate between PP and stock collections as they use different stacks while both return PhotosMedia
        if (isPersonalPhoto()) {
            Timber.d("collection id: $collectionId")
        } else {
            Timber.d("Collection ID is not available for stock collections.")
        }

        Timber.d("content id: $contentId")

        attributes["background_content_id"] = contentId
        attributes["background_collection_id"] = collectionId
        attributes["background_category_id"] = EMPTY_FIELD
        // The preferences are read when the session opens, so the disappear event reports the
        // values from that moment, not the values at close.
        attributes["background_rotation_speed"] = preferenceStore.backgroundRotationSpeed.get()
        attributes["background_shuffle"] = preferenceStore.backgroundShuffle.get()
        attributes["background_is_personal_photo"] = isPersonalPhoto()
        attributes["ambient_session_id"] = ambientSessionTracker.sessionId
    }

    /**
     * Retrieves the list of Personal Photos collections that are currently being used
     * as background art for Ambient Experience and determines if any of the selected
     * collections belong to Amazon stock collections.
     * @returns true unless stock collections are selected
     */
    private fun isPersonalPhoto(): Boolean =
        AmbientLibrary.ambientComponent
            ?.settingsPreferences
            ?.collectionSelection
            ?.selectedScreensaverCollections
            ?.none { it.type == ScreensaverCollection.CollectionType.AMAZON_COLLECTION } ?: true

    /**
     * The event is stored in ambientMetricEvent first, so the property reflects what was just sent
     * as a BUSINESS_INTELLIGENCE event.
     */
    private fun recordMetricEvent(
        metricName: MetricName,
        payload: Map<String, Any?>,
    ) {
        ambientMetricEvent = AmbientMetricEvent(metricName, payload)
        metricsClient.recordEvent(ambientMetricEvent!!, MetricType.BUSINESS_INTELLIGENCE)
    }
}
