/*
 * Opens the photos settings and the info panel on request, either by starting a launcher deep-link
 * activity or by sending JSON events through an EventClient. initialize must supply the client
 * before any event goes out; until then the safe-call sends do nothing. showPhotosSettings picks
 * its path from the launcher settings flag, while showInfoPanel always uses the event path and
 * skips sponsored content. isPhotosAppEnabled reads the enabled state for the current account from
 * the ambient component, and the settings event carries the legacy variant of that state.
 */
package com.amazon.ftv.ambient.ambientphotos.settings

import amazon.speech.simclient.event.EventClient
import amazon.speech.simclient.event.EventMetadata
import amazon.speech.simclient.event.EventStatusCallback

import android.content.Context
import android.content.Intent

import androidx.core.net.toUri

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.provider.PhotosMedia
import com.amazon.ftv.ambient.ambientphotos.utils.LauncherSettingsProvider

import org.json.JSONObject

import timber.log.Timber

/**
 * This is an event manager to dispatch ShowSettingsEvent and ShowInfoPanelEvent
 */
class PhotosSettingsManager(private val launcherSettingsProvider: LauncherSettingsProvider, private val context: Context) {
    private var eventClient: EventClient? = null
    fun initialize(eventClient: EventClient) {
        this.eventClient = eventClient
    }

    // Launches Gallery V2 using the menuNavigation deeplink
    private fun launchGalleryV2() {
        val baseUri = MENU_NAVIGATION_BASE_URI.toUri()
        val uri = baseUri.buildUpon()
            .appendQueryParameter(LOCATION_ID_KEY, GALLERY_V2_DESTINATION_ID)
            .build()
        val galleryIntent = Intent(Intent.ACTION_VIEW, uri).apply {
            // Android rejects starting an activity from a non-Activity context without this flag,
            // and context here may be any Context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(galleryIntent)
    }

    /**
     * Shows the photos settings, natively via Gallery V2 or by sending ShowSettingsEvent
     */
    fun showPhotosSettings() {
        if (launcherSettingsProvider.isGalleryV2Enabled()) {
            Timber.d("Gallery V2 enabled - launching Gallery V2 natively")
            launchGalleryV2()
        } else {
            Timber.d("Gallery V2 disabled - sending ShowSettingsEvent to server")
            sendShowSettingsEvent()
        }
    }

    private fun sendShowSettingsEvent() {
        // Uses the legacy external-storage preference rather than isPhotosAppDisabled. When no
        // account id is known, personalPhotosEnabled is sent as false.
        val isPhotosAppEnabled = isPhotosAppEnabled(true)
        Timber.d("sending ShowSettingsEvent. Photos App is enabled ? %s", isPhotosAppEnabled)
        val jsonObject = JSONObject()
        jsonObject.put(PAYLOAD_EXPERIENCE, SHOW_SETTINGS_EVENT_EXPERIENCE)
        jsonObject.put(PAYLOAD_PERSONAL_PHOTO_ENABLED, isPhotosAppEnabled)
        val eventMetadata =
            EventMetadata(SHOW_SETTINGS_EVENT_NAMESPACE, SHOW_SETTINGS_EVENT_NAME)
        val callback = EventStatusCallback { result -> Timber.d("Showing photos settings. Event callback : %s", result) }
        eventClient?.sendEvent(eventMetadata, jsonObject.toString(), callback)
    }

    fun showInfoPanel(photosMedia: PhotosMedia?) {
        // Only the providerId string decides whether to skip. A null photosMedia passes this check
        // and still sends an event.
        if (photosMedia?.providerId == "SPONSORED_CONTENT_PROVIDER") {
            Timber.w("Info Panel requested on Sponsored Content. Ignoring.")
            return
        }
        Timber.d("sending ShowInfoPanelEvent.")
        val jsonObject = JSONObject()
        jsonObject.put(PAYLOAD_EXPERIENCE, SHOW_INFO_PANEL_EVENT_EXPERIENCE)
        // JSONObject.put with a null value leaves the key out, so missing media fields are dropped
        // from the payload rather than sent as null.
        jsonObject.put(PAYLOAD_NODE_ID, photosMedia?.nodeId)
        jsonObject.put(PAYLOAD_SOURCE_COLLECTION_ID, photosMedia?.sourceCollectionId)
        jsonObject.put(PAYLOAD_SOURCE_COLLECTION_TITLE, photosMedia?.sourceCollectionTitle)
        jsonObject.put(PAYLOAD_OWNER_ID, photosMedia?.ownerId)
        jsonObject.put(PAYLOAD_PROVIDER_ID, photosMedia?.providerId)
        val eventMetadata =
            EventMetadata(SHOW_INFO_PANEL_EVENT_NAMESPACE, SHOW_INFO_PANEL_EVENT_NAME)
        val callback = EventStatusCallback { result -> Timber.d("showInfoPanel - Event callback : %s", result) }
        Timber.d("Cannot return caption: screensaverItem has more than one childView")
        Timber.d(jsonObject.toString())
        eventClient?.sendEvent(eventMetadata, jsonObject.toString(), callback)
    }

    fun isPhotosAppEnabled(useLegacy: Boolean = false): Boolean {
        // A missing account id yields false. Both reader results are negated, so each is treated
        // as a disabled flag; for example, isPhotosAppDisabled returning false makes this method
        // return true.
        return AmbientLibrary.ambientComponent!!.ambientContext.accountId?.let {
            if (useLegacy) {
                !AmbientLibrary.ambientComponent!!.photosAppStateReader.readLegacyPreferenceFromExternalStorage(it)
            } else {
                !AmbientLibrary.ambientComponent!!.photosAppStateReader.isPhotosAppDisabled(it)
            }
        } ?: false
    }

    companion object {
        private const val SHOW_SETTINGS_EVENT_NAMESPACE = "Photos"
        private const val SHOW_SETTINGS_EVENT_NAME = "ShowSettingsEvent"
        private const val SHOW_INFO_PANEL_EVENT_NAMESPACE = "Photos"
        private const val SHOW_INFO_PANEL_EVENT_NAME = "ShowInfoPanelEvent"
        private const val SHOW_SETTINGS_EVENT_EXPERIENCE = "AMBIENT_CATEGORY_SELECTION"
        private const val SHOW_INFO_PANEL_EVENT_EXPERIENCE = "AMBIENT_INFO_PANEL"
        private const val PAYLOAD_EXPERIENCE = "experienceId"
        private const val PAYLOAD_NODE_ID = "nodeId"
        private const val PAYLOAD_SOURCE_COLLECTION_ID = "sourceCollectionId"
        private const val PAYLOAD_SOURCE_COLLECTION_TITLE = "sourceCollectionTitle"
        private const val PAYLOAD_OWNER_ID = "ownerId"
        private const val PAYLOAD_PERSONAL_PHOTO_ENABLED = "personalPhotosEnabled"
        private const val PAYLOAD_PROVIDER_ID = "providerId"
        private const val GALLERY_V2_DESTINATION_ID = "art_and_photos_destination"
        private const val MENU_NAVIGATION_BASE_URI = "amzn://com.amazon.tv.launcher/menuNavigation"
        private const val LOCATION_ID_KEY = "locationID"
    }
}
