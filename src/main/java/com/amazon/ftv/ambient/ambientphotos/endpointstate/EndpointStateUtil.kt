/*
 * Builds the two endpoint states that describe the photo screensaver settings, ProviderCollections
 * and ActiveProviderId, both in the Alexa.Screensaver.Photos namespace. Each state pairs its
 * identifier with a JSON payload. AlexaSettingsUtil builds that payload from the given collection
 * selection and the stock-content flag in SettingsPreferences. When no payload can be built, an
 * empty JSON object "{}" is used, so a state is still returned.
 */
package com.amazon.ftv.ambient.ambientphotos.endpointstate

import amazon.speech.simclient.endpointstate.model.EndpointState
import amazon.speech.simclient.endpointstate.model.EndpointStateIdentifier
import amazon.speech.simclient.endpointstate.model.EndpointStatePayload

import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences
import com.amazon.ftv.ambient.ambientphotos.utils.AlexaSettingsUtil
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection

import timber.log.Timber

/**
 * Util class for creating endpoints and their EndpointStates.
 * Feature: EndpointState
 */
class EndpointStateUtil(
        private val settingsPreferences: SettingsPreferences,
        private val alexaSettingsUtil: AlexaSettingsUtil
) {

    /**
     * Returns exactly two states in a fixed order, active provider id first and provider
     * collections second; EndpointStateClientWrapper sends them in this list order.
     */
    fun createEndpointStateList(collectionSelection: ScreensaverCollectionSelection): List<EndpointState> {
        return listOf(
                createActiveProviderIdEndpointState(collectionSelection),
                createProviderCollectionsEndpointState(collectionSelection)
        )
    }

    /**
     * Picks the payload builder that matches the identifier. Any identifier other than the two in
     * the companion gets a warning and a "{}" payload instead of an exception.
     */
    fun createEndpointStatePayload(identifier: EndpointStateIdentifier,
                                   collectionSelection: ScreensaverCollectionSelection): EndpointStatePayload {
        return when (identifier) {
            PROVIDER_COLLECTIONS_IDENTIFIER -> createProviderCollectionsPayload(collectionSelection)
            ACTIVE_PROVIDER_ID_IDENTIFIER -> createActiveProviderIdPayload()
            else -> {
                Timber.w("createEndpointStatePayload: Unrecognized endpointStateIdentifier: $identifier")
                EndpointStatePayload("{}")
            }
        }
    }

    private fun createProviderCollectionsPayload(collectionSelection: ScreensaverCollectionSelection): EndpointStatePayload {
        // The stock-content flag is passed along with the selection, so the same selection can
        // give different payloads depending on the current provider setting.
        val payloadJson = alexaSettingsUtil.screensaverCollectionSelectionToEventPayload(settingsPreferences.isStockContentProvider(), collectionSelection)
        return if (payloadJson != null) {
            EndpointStatePayload(payloadJson)
        } else {
            Timber.i("createProviderCollectionsPayload: ProviderCollections payload is null, returning empty payload")
            EndpointStatePayload("{}")
        }
    }

    /**
     * Ignores the collection selection: the payload depends only on whether SettingsPreferences
     * reports a stock content provider, choosing FACTORY_IMAGES in that case and the other literal
     * otherwise.
     */
    private fun createActiveProviderIdPayload(): EndpointStatePayload {
        val payloadJson = alexaSettingsUtil.providerToEventPayload(
                if (settingsPreferences.isStockContentProvider())
                    "FACTORY_IMAGES"
                else
                    "AMAZON_PHOTOS")
        // A null result from AlexaSettingsUtil falls back to "{}", the same empty payload used for
        // unknown identifiers.
        return if (payloadJson != null) {
            EndpointStatePayload(payloadJson)
        } else {
            Timber.d("createActiveProviderIdPayload: ActiveProviderId payload is null, returning empty payload")
            EndpointStatePayload("{}")
        }
    }

    private fun createProviderCollectionsEndpointState(collectionSelection: ScreensaverCollectionSelection) =
            EndpointState(PROVIDER_COLLECTIONS_IDENTIFIER,
                    createEndpointStatePayload(PROVIDER_COLLECTIONS_IDENTIFIER, collectionSelection))

    private fun createActiveProviderIdEndpointState(collectionSelection: ScreensaverCollectionSelection) =
            EndpointState(ACTIVE_PROVIDER_ID_IDENTIFIER,
                    createEndpointStatePayload(ACTIVE_PROVIDER_ID_IDENTIFIER, collectionSelection))

    companion object {
        private const val ENDPOINT_STATE_NAMESPACE = "Alexa.Screensaver.Photos"
        private const val PROVIDER_COLLECTIONS_NAME = "ProviderCollections"
        private const val ACTIVE_PROVIDER_ID_NAME = "ActiveProviderId"

        // Internal, so other code in the module can match against these identifiers; they are the
        // only two that createEndpointStatePayload recognizes.
        internal val PROVIDER_COLLECTIONS_IDENTIFIER = EndpointStateIdentifier(ENDPOINT_STATE_NAMESPACE,
                                                                                PROVIDER_COLLECTIONS_NAME)
        internal val ACTIVE_PROVIDER_ID_IDENTIFIER = EndpointStateIdentifier(ENDPOINT_STATE_NAMESPACE,
                                                                                ACTIVE_PROVIDER_ID_NAME)
    }
}
