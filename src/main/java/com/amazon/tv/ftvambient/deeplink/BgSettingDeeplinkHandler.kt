/*
 * Applies a background change requested by a URI: it finds an AmbientComponent, reads the request
 * from either a URL-encoded Base64 JSON `payload` query parameter or the older
 * `contentId`/`collectionId`/`providerId` parameters, and turns it into a list of
 * BackgroundContentSetting. Both paths meet in settingUpdateActions, which stores the first
 * setting. It then derives a collection id and type and writes a legacy collection selection. Only
 * after that write does it send a ProviderCollectionsChanged event. On success the intent's data
 * is cleared, and every return value reports whether the request was accepted.
 */
package com.amazon.tv.ftvambient.deeplink

import amazon.speech.simclient.event.EventResult
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.BackgroundContent
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.BackgroundContentSetting
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.BackgroundContentSettingSerializer
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.BackgroundSelectionContext
import com.amazon.ftv.screensaver.framework.BasicScreensaverCollection
import com.amazon.ftv.screensaver.framework.BasicScreensaverCollectionSelection
import com.amazon.ftv.screensaver.framework.ScreensaverCollection.CollectionType
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection
import com.amazon.tv.ftvambient.utils.AmbientComponentUtils
import com.amazon.tv.ftvambient.utils.ToastNotificationUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Resolved through Koin; the context is used only as the fallback source for the AmbientComponent.
 */
class BgSettingDeeplinkHandler(
    private val context: Context
) : KoinComponent {

    private val toastNotificationUtil by inject<ToastNotificationUtil>()

    companion object {
        private const val QUERY_PARAMETER_CONTENT_ID = "contentId"
        private const val QUERY_PARAMETER_COLLECTION_ID = "collectionId"
        private const val QUERY_PARAMETER_PROVIDER_ID = "providerId"
        private const val QUERY_PARAMETER_PAYLOAD = "payload"
    }

    /**
     * This function will handle the deeplink with path "/bgSetting".
     * The background setting is updated based on the content provided in the deeplink.
     */
    fun handleBackgroundSetting(data: Uri, intent: Intent?): Boolean {
        Timber.i("handleBackgroundSetting. URI: $data")

        // The library's component is tried first and AmbientComponentUtils second; if both give
        // null, nothing is changed and false is returned.
        var ambientComponent = AmbientLibrary.getAmbientComponent()
        if (ambientComponent == null) {
            ambientComponent = AmbientComponentUtils.getAmbientComponent(context)
            if (ambientComponent == null) {
                Timber.e("AmbientComponent is null")
            }
        }
        if (ambientComponent == null) {
            Timber.w("AmbientComponent is null, background setting not updated")
            return false
        }

        val payloadParam = data.getQueryParameter(QUERY_PARAMETER_PAYLOAD)

        // A non-empty payload wins even when legacy parameters are also present; an empty
        // `payload=` value falls through to the legacy parameters.
        return if (!payloadParam.isNullOrEmpty()) {
            Timber.i("Processing deeplink with payload parameter")
            handleWithPayload(payloadParam, intent, ambientComponent)
        } else {
            Timber.i("Processing deeplink with legacy parameters")
            handleWithLegacyParams(data, intent, ambientComponent)
        }
    }

    /**
     * Handle deeplink with URL-encoded Base64 payload
     */
    private fun handleWithPayload(
        payloadParam: String,
        intent: Intent?,
        ambientComponent: AmbientComponent
    ): Boolean {
        // A payload that cannot be decoded and one that fails validation are both rejected the
        // same way: nothing is stored and the intent keeps its data.
        val settings = decodePayload(payloadParam)

        if (settings == null || !isValidPayload(settings)) {
            Timber.w("Invalid payload content, background setting not updated")
            return false
        }

        settingUpdateActions(ambientComponent, settings)
        // Clearing the URI means the same intent no longer has the "/bgSetting" path if
        // DeepLinkHandler sees it again.
        intent?.data = null
        return true
    }

    /**
     * Handle legacy deeplink with individual query parameters
     */
    private fun handleWithLegacyParams(
        data: Uri,
        intent: Intent?,
        ambientComponent: AmbientComponent
    ): Boolean {
        // Missing parameters become empty strings, so the emptiness check below treats absent and
        // blank values alike.
        val backgroundIds = data.getQueryParameter(QUERY_PARAMETER_CONTENT_ID) ?: ""
        val collectionId = data.getQueryParameter(QUERY_PARAMETER_COLLECTION_ID) ?: ""
        val providerId = data.getQueryParameter(QUERY_PARAMETER_PROVIDER_ID) ?: ""

        // `contentId` is optional; `providerId` and `collectionId` are required.
        if (providerId.isEmpty() || collectionId.isEmpty()) {
            Timber.w("Missing required parameters for setting path, background setting not updated")
            return false
        }

        // Provider names are matched exactly and are case-sensitive; these are the same two
        // providers that isValidPayload accepts.
        when (providerId) {
            "FACTORY_IMAGES",
            "AMAZON_PHOTOS" -> {
                // For example, contentId=a1 with collectionId=c9 gives ids [a1] of type
                // "SINGLE_ASSET" with context c9, while collectionId=c9 alone gives ids [c9] of
                // type "COLLECTION".
                val backgroundContents = if (backgroundIds.isNotEmpty()) {
                    listOf(
                        BackgroundContent(
                            listOf(backgroundIds),
                            "SINGLE_ASSET",
                            BackgroundSelectionContext(collectionId)
                        )
                    )
                } else {
                    listOf(
                        BackgroundContent(
                            listOf(collectionId),
                            "COLLECTION"
                        )
                    )
                }
                val settings = listOf(BackgroundContentSetting(backgroundContents, providerId))
                settingUpdateActions(ambientComponent, settings)

                intent?.data = null
                return true
            }
            else -> {
                Timber.w("Provider $providerId is not supported, background setting not updated")
                return false
            }
        }
    }

    private fun settingUpdateActions(
        ambientComponent: AmbientComponent,
        settings: List<BackgroundContentSetting>
    ) {
        // Neither caller passes an empty list, because the legacy path builds one element and the
        // payload path is validated first.
        if (settings.isEmpty()) {
            Timber.w("Cannot finalize setting update: empty settings list")
            return
        }

        // The toast appears before the equality check, so it is shown even when the update is then
        // skipped.
        toastNotificationUtil.showSettingsUpdateToast()

        // Only the first setting is used; any later entries in a payload are ignored.
        val setting = settings[0]

        // An identical setting skips the legacy selection write and the event as well, not only
        // the storage step.
        if (ambientComponent.settingsPreferences.backgroundContentSetting == setting) {
            Timber.i("New setting is identical to existing setting, skipping update")
            return
        }

        Timber.d("Storing background content setting in local storage: $setting")
        ambientComponent.settingsPreferences.backgroundContentSetting = setting

        // Both paths guarantee a first content with at least one id, so index 0 exists. A
        // parentScreenId, when present, is preferred over that id, so the legacy example with c9
        // resolves to c9 in either form.
        val backgroundContent = setting.backgroundContents[0]
        val collectionId = backgroundContent.backgroundSelectionContext?.parentScreenId ?:
                               backgroundContent.backgroundIds[0]
        val providerId = setting.providerId

        Timber.d("Extracted for legacy update - collectionId: $collectionId, providerId: $providerId")

        val (legacyCollectionId, legacyCollectionType) = convertCollectionIdAndType(
            ambientComponent, collectionId, providerId
        )
        updateLegacyCollectionSelection(ambientComponent, legacyCollectionId, legacyCollectionType)

        // The callback only logs the result; a failed send does not change the true returned to
        // the caller.
        ambientComponent.alexaCollectionSettingsEventHandler
            .sendProviderCollectionsChanged(
                ambientComponent.settingsPreferences.isStockContentProvider,
                ambientComponent.settingsPreferences.getCollectionSelection()
            ) { result ->
                if (result == EventResult.SUCCESS || result == EventResult.SUCCESS_NO_CONTENT) {
                    Timber.i("Successfully sent ProviderCollectionsChanged to USS. Result: $result")
                } else {
                    Timber.e("Failed to send ProviderCollectionsChanged to USS. Result: $result")
                }
            }
    }

    /**
     * Decode URL-encoded Base64 payload string and deserialize to BackgroundContentSetting list.
     * Payload format: URL encode(Base64(JSON string))
     */
    private fun decodePayload(encodedPayload: String): List<BackgroundContentSetting>? {
        return try {
            // "+" is a Base64 character that URLDecoder would turn into a space, so it is escaped
            // first; "ab+c" becomes "ab%2Bc" and decodes back to "ab+c".
            val decodedUrlString = java.net.URLDecoder.decode(encodedPayload.replace("+", "%2B"), "UTF-8")
            Timber.d("URL decoded payload: $decodedUrlString")

            // Invalid percent escapes from URLDecoder and invalid Base64 both raise
            // IllegalArgumentException, which the first catch handles.
            val decodedBytes = Base64.decode(decodedUrlString, Base64.DEFAULT)
            val jsonString = String(decodedBytes, Charsets.UTF_8)
            Timber.d("Base64 decoded payload: $jsonString")

            // A null parse result is returned as is, and the caller treats it as an invalid
            // payload.
            val result = BackgroundContentSettingSerializer.listFromJson(jsonString)
            if (result != null) {
                Timber.i("Successfully decoded payload with ${result.size} setting(s)")
            } else {
                Timber.w("Failed to parse payload JSON")
            }

            result
        } catch (e: IllegalArgumentException) {
            Timber.w(e, "Failed to decode payload: Invalid Base64 or URL encoding")
            null
        } catch (e: Exception) {
            Timber.e(e, "Unexpected error decoding payload")
            null
        }
    }

    /**
     * Validate payload content.
     * Rejects:
     * - unsupported/empty providerId
     * - empty backgroundContents or backgroundIds
     * - empty settings
     */
    private fun isValidPayload(settings: List<BackgroundContentSetting>): Boolean {
        // Only the first setting is checked, which matches settingUpdateActions using only the
        // first.
        val setting = settings.firstOrNull()
        if (setting == null) {
            Timber.w("Payload validation failed: empty settings list")
            return false
        }

        val validProviders = setOf(
            "AMAZON_PHOTOS",
            "FACTORY_IMAGES"
        )
        // A null or empty providerId is not in the set, so it fails here too.
        if (setting.providerId !in validProviders) {
            Timber.w("Payload validation failed: unsupported or empty providerId '${setting.providerId}'")
            return false
        }

        // Only the first content and its ids are checked, because those are the only ones
        // settingUpdateActions reads.
        val backgroundContent = setting.backgroundContents.firstOrNull()
        if (backgroundContent == null || backgroundContent.backgroundIds.isEmpty()) {
            Timber.w("Payload validation failed: empty backgroundContents or backgroundIds")
            return false
        }

        Timber.d("Payload validation passed")
        return true
    }

    /**
     * Convert collectionId from DPS format to CDS format for legacy system compatibility.
     *
     * @return Pair of (convertedCollectionId, collectionType)
     */
    private fun convertCollectionIdAndType(
        ambientComponent: AmbientComponent,
        collectionId: String,
        providerId: String
    ): Pair<String, CollectionType> {
        // Only AMAZON_PHOTOS and FACTORY_IMAGES reach this point, since both callers reject other
        // providers.
        return when (providerId) {
            "AMAZON_PHOTOS" -> {
                val converter = ambientComponent.collectionIdFormatConverter
                // Without a converter, or for an id not in DPS format, the id is kept unchanged
                // and typed as ALBUM.
                if (converter != null && converter.isIdInDpsFormat(collectionId)) {
                    val converted = converter.convertCollectionIdFromDpsToCds(collectionId)
                    val type = converter.getCollectionTypeFromDpsId(collectionId)
                    kotlin.Pair(converted, type)
                } else {
                    kotlin.Pair(collectionId, CollectionType.ALBUM)
                }
            }
            else -> {
                kotlin.Pair(collectionId, CollectionType.AMAZON_COLLECTION)
            }
        }
    }

    /**
     * Update legacy collection selection
     */
    private fun updateLegacyCollectionSelection(
        ambientComponent: AmbientComponent,
        collectionId: String,
        collectionType: CollectionType
    ) {
        Timber.i("Updating legacy CollectionSelection")

        // One timestamp fills both time fields of the selection, so they are equal.
        val utcTimestamp = ambientComponent.systemUtil.currentTimeMillis()

        // The selection holds exactly one collection and is marked CHANGED.
        ambientComponent.settingsPreferences.setCollectionSelection(
            BasicScreensaverCollectionSelection(
                listOf(
                    BasicScreensaverCollection(
                        null,
                        collectionId,
                        collectionType
                    )
                ),
                ScreensaverCollectionSelection.CHANGED,
                utcTimestamp,
                utcTimestamp
            ),
            /* isAlexaApp= */ true)
    }
}
