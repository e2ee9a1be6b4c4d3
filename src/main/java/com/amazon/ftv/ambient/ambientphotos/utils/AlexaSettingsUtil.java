/*
 * Translates between Alexa provider-collection messages and the screensaver collection selection
 * model. Inbound, directiveToScreensaverCollectionSelection reads the first provider entry of a
 * directive: stock-content ids are wrapped directly, while ids from any other provider are
 * resolved through a blocking remote lookup and converted from DPS to CDS id format. Outbound,
 * screensaverCollectionSelectionToEventPayload builds a provider-collections event, converting ids
 * back to DPS format for the non-stock provider, and providerToEventPayload builds an
 * active-provider event. Both outbound methods return JSON, or null when serialization fails.
 */
package com.amazon.ftv.ambient.ambientphotos.utils;

import com.amazon.clouddrive.cdasdk.dps.collections.CollectionsResponse;
import com.amazon.clouddrive.cdasdk.dps.collections.GetCollectionsByIdRequest;
import com.amazon.clouddrive.cdasdk.dps.collections.ListCollectionsResponse;
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.amazon.ftv.ambient.ambientphotos.directive.SetProviderCollectionsDirective;
import com.amazon.ftv.ambient.ambientphotos.event.ActiveProviderIdEvent;
import com.amazon.ftv.ambient.ambientphotos.event.ProviderCollectionsEvent;
import com.amazon.ftv.ambient.ambientphotos.uss.ProviderCollections;
import com.amazon.ftv.screensaver.framework.BasicScreensaverCollection;
import com.amazon.ftv.screensaver.framework.BasicScreensaverCollectionSelection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.ComponentMetrics;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.utils.CollectionIdFormatConverter;
import com.amazon.ftv.screensaver.framework.utils.CollectionTypeConversionException;
import com.google.gson.JsonIOException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AlexaSettingsUtil {
    private static final String TAG = AlexaSettingsUtil.class.getSimpleName();
    public static final String COMPONENT_NAME = AlexaSettingsUtil.class.getSimpleName();

    /**
     * Every selection built here is marked as synced, distinguishing it from locally chosen
     * selections.
     */
    private static final int USS_SOURCE = ScreensaverCollectionSelection.SYNCED;
    /**
     * Provider ids that appear both in incoming directives and in outgoing event payloads.
     */
    private static final String AMAZON_COLLECTIONS_PROVIDER_ID = "FACTORY_IMAGES";
    private static final String AMAZON_PHOTOS_PROVIDER_ID = "AMAZON_PHOTOS";

    private final ComponentMetrics metrics;
    private final Logger logger;
    private final AmbientComponent ambientComponent;

    public AlexaSettingsUtil(final Metrics metrics, final Logger logger) {
        this.metrics = new ComponentMetrics(COMPONENT_NAME, metrics);
        this.logger = logger;
        // The component is captured once at construction, so every later call uses the component
        // present at that moment.
        this.ambientComponent = AmbientLibrary.getAmbientComponent();
    }

    /**
     * Generate ScreensaverCollectionSelection based on the data received in Alexa directive.
     * this method is blocking since it may be a DPS call
     */
    public ScreensaverCollectionSelection directiveToScreensaverCollectionSelection(
            SetProviderCollectionsDirective setProviderCollectionsDirective) throws CollectionTypeConversionException {

        // One timestamp serves as both creation and sync time of the returned selection.
        final long currentTime = ambientComponent.getSystemUtil().currentTimeMillis();

        final List<ScreensaverCollection> screensaverCollections = new ArrayList<>();

        final ProviderCollections providerCollections =
                retrieveProviderCollectionsFromDirective(setProviderCollectionsDirective);

        // Null when the directive has no provider list or the list is empty.
        if (providerCollections == null) {
            return null;
        }

        final String providerId = providerCollections.getProviderId();
        final List<String> collectionIds = providerCollections.getCollectionIds();
        if (collectionIds == null) {
            return null;
        }

        // use the default selection if the collection list is empty
        if (collectionIds.isEmpty()) {
            ScreensaverCollectionSelection defaultSelection = ambientComponent.getSettingsPreferences()
                    .getDefaultCollectionSelection();
            return new BasicScreensaverCollectionSelection(
                    defaultSelection.getSelectedScreensaverCollections(),
                    USS_SOURCE,
                    currentTime, currentTime);
        }

        // Stock ids need no lookup: each becomes a nameless AMAZON_COLLECTION entry with the id
        // unchanged.
        if (AMAZON_COLLECTIONS_PROVIDER_ID.equals(providerId)) {
            for (String collectionId : collectionIds) {
                screensaverCollections.add(new BasicScreensaverCollection(
                        null, collectionId, ScreensaverCollection.CollectionType.AMAZON_COLLECTION));
            }

        } else {
            // Any provider id other than the stock one, including unrecognised ids, takes the
            // remote lookup path.
            GetCollectionsByIdRequest collectionsRequest = new GetCollectionsByIdRequest();
            collectionsRequest.setCollectionIds(collectionIds);
            ListCollectionsResponse collectionsResponse;
            try {
                // blockingGet waits for the remote result on the calling thread; any failure is
                // logged and turned into a null selection.
                collectionsResponse = ambientComponent.getCDClient().getDPSCalls().getCollectionCalls().getCollectionsById(collectionsRequest).blockingGet();
            } catch (Exception e) {
                logger.e(TAG, "GetCollectionsByIds failed.", e);
                return null;
            }

            final CollectionIdFormatConverter converter = ambientComponent.getCollectionIdFormatConverter();

            // The selection is built from the response, not from the request, so requested ids the
            // service does not return are dropped; a type that cannot be converted throws
            // CollectionTypeConversionException to the caller.
            for (CollectionsResponse collection : collectionsResponse.getCollections()) {
                ScreensaverCollection.CollectionType type = ScreensaverCollection.CollectionType.convertFromDpsFormat(collection.getCollectionType());
                String collectionId = converter.convertCollectionIdFromDpsToCds(collection.getCollectionId());
                screensaverCollections.add(new BasicScreensaverCollection(collection.getCollectionName(), collectionId, type));
            }
        }

        return new BasicScreensaverCollectionSelection(screensaverCollections,
                USS_SOURCE, currentTime, currentTime);
    }

    /**
     * Only the first provider entry is used: a directive listing two providers applies the first
     * and ignores the second.
     */
    private ProviderCollections retrieveProviderCollectionsFromDirective(SetProviderCollectionsDirective setProviderCollectionsDirective) {
        ProviderCollections providerCollections = null;
        final List<ProviderCollections> providerCollectionsList =
                setProviderCollectionsDirective.getProviderCollections();
        if (providerCollectionsList == null) {
            return null;
        }

        if(!providerCollectionsList.isEmpty()) {
            providerCollections = providerCollectionsList.get(0);
        } else {
            logger.d(TAG, "providerCollectionsList is empty.");
        }

        return providerCollections;
    }

    /**
     * Generates the payload for ProviderCollections event.
     * @return the JSON string Payload for ProviderCollections event.
     */
    public String screensaverCollectionSelectionToEventPayload(final boolean isStockContentProvider,
                                                               final ScreensaverCollectionSelection collectionSelection) {
        List<String> collectionIds = new ArrayList<>();
        String providerId;
        // Stock collection ids are sent as stored; otherwise each id is converted to DPS format
        // using its collection type.
        if (isStockContentProvider) {
            for(ScreensaverCollection collection : collectionSelection.getSelectedScreensaverCollections()) {
                collectionIds.add(collection.getId());
            }
            providerId = AMAZON_COLLECTIONS_PROVIDER_ID;

        } else {
            final CollectionIdFormatConverter converter = ambientComponent.getCollectionIdFormatConverter();
            for(ScreensaverCollection collection : collectionSelection.getSelectedScreensaverCollections()) {
                String collectionId = converter.convertCollectionIdFromCdsToDps(collection.getId(), collection.getType());
                collectionIds.add(collectionId);
            }
            providerId = AMAZON_PHOTOS_PROVIDER_ID;
        }

        // The event always carries exactly one provider entry, matching the first-entry-only
        // reading of directives.
        List<ProviderCollections> providerCollectionsList = Collections.singletonList(ProviderCollections.builder()
                .providerId(providerId)
                .collectionIds(collectionIds)
                .build());
        ProviderCollectionsEvent providerCollectionsEvent = ProviderCollectionsEvent.builder()
                .providerCollections(providerCollectionsList)
                .build();

        // Stays null if serialization throws, so callers must handle a null payload.
        String payload = null;
        try {
            payload = JsonUtil.serialize(providerCollectionsEvent);
        } catch (JsonIOException e) {
            logger.e(TAG, "Failed to serialize providerCollectionsEvent", e);
        }
        return payload;
    }

    /**
     * Generates the payload for ActiveProviderId event.
     * @return the JSON string Payload for ActiveProviderId event.
     */
    public String providerToEventPayload(final String providerId) {
        // Same serialize-or-null pattern as the provider-collections payload.
        ActiveProviderIdEvent activeProviderIdEvent =
                ActiveProviderIdEvent.builder().activeProviderId(providerId).build();
        String payload = null;
        try {
            payload = JsonUtil.serialize(activeProviderIdEvent);
        } catch (JsonIOException e) {
            logger.e(TAG, "Failed to serialize activeProviderIdEvent", e);
        }
        return payload;
    }
}
