/*
 * Receives an Alexa provider-collections payload through a background work queue and turns it into
 * a stored screensaver collection selection. onHandleWork deserializes the JSON into a directive,
 * converts it into a selection, and compares its collection ids with those already stored. Only
 * when the id sets differ does it persist the new selection through updateLocalSettings and, on
 * success, broadcast a collection-update intent within this app's package. Most exit paths,
 * including unchanged or failed updates, call reportCurrentSettingsToService so the reported state
 * matches what is actually stored. The exits taken when the component is missing or conversion
 * fails do not report.
 */
package com.amazon.ftv.ambient.ambientphotos.uss;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.VisibleForTesting;
import androidx.core.app.JobIntentService;

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.amazon.ftv.ambient.ambientphotos.directive.SetProviderCollectionsDirective;
import com.amazon.ftv.ambient.ambientphotos.event.AlexaCollectionSettingsEventHandler;
import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences;
import com.amazon.ftv.ambient.ambientphotos.utils.AlexaSettingsUtil;
import com.amazon.ftv.ambient.ambientphotos.utils.AmbientConstants;
import com.amazon.ftv.ambient.ambientphotos.utils.JsonUtil;
import com.amazon.ftv.screensaver.framework.ScreensaverCollection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection;
import com.amazon.ftv.screensaver.framework.utils.CollectionTypeConversionException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

/**
 * This service receives and processes ProviderCollection messages from Alexa, parses
 * the content and updates the collection selection in Settings. If the update succeeds,
 * it broadcasts a collection update intent. The current collection setting is reported
 * to the service in the processing paths.
 */
public class AlexaCollectionSettingsService extends JobIntentService {
    /**
     * JobIntentService requires every piece of work enqueued for the same service class to use the
     * same job id.
     */
    private static final int JOB_ID = 8934;
    private static final String TAG = AlexaCollectionSettingsService.class.getSimpleName();
    /**
     * Extra key shared by enqueueWork and onHandleWork; both must use it for the payload to
     * arrive.
     */
    private static final String INTENT_PAYLOAD = "payload";

    public AlexaCollectionSettingsService() {
    }

    /**
     * Entry point for callers: wraps the raw JSON payload in an intent and queues it, so
     * onHandleWork later runs on a background thread rather than on the caller's.
     */
    public static void enqueueWork(Context context, String payload) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_PAYLOAD, payload);
        JobIntentService.enqueueWork(context, AlexaCollectionSettingsService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        String payload = intent.getStringExtra(INTENT_PAYLOAD);
        // With no payload there is nothing to apply, so the stored settings are only re-reported.
        if (payload == null) {
            reportCurrentSettingsToService();
            Timber.e("Intent does not contain the payload.");
            return;
        }
        SetProviderCollectionsDirective setProviderCollectionsDirective = parseSetProviderCollectionsDirective(payload);

        // Null here means the JSON failed to parse (parseSetProviderCollectionsDirective swallows
        // the syntax error) or the deserializer produced no object.
        if (setProviderCollectionsDirective == null) {
            Timber.i("Intent is null, reporting current settings to service");
            reportCurrentSettingsToService();
            return;
        }

        final AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();
        // Without the component no settings can be read or reported, so the work ends silently
        // apart from the log.
        if (ambientComponent == null) {
            Timber.e("[onHandleWork] Failed to get the AmbientComponent");
            return;
        }

        final AlexaSettingsUtil alexaSettingsUtil = ambientComponent.getAlexaSettingsUtil();
        final SettingsPreferences settingsPreferences = ambientComponent.getSettingsPreferences();
        // Snapshot of the stored selection, taken before conversion, used only for the change
        // check below.
        final List<ScreensaverCollection> currentCollectionSelection = settingsPreferences.getCollectionSelection().getSelectedScreensaverCollections();

        ScreensaverCollectionSelection collectionSelection;
        try {
            // This conversion may block on a remote lookup, which is acceptable on the work
            // thread; updateLocalSettings repeats the same conversion, so a changed selection is
            // converted twice.
            collectionSelection = alexaSettingsUtil.directiveToScreensaverCollectionSelection(setProviderCollectionsDirective);
        } catch (CollectionTypeConversionException e) {
            Timber.e(e, "Invalid collection type in directive");
            return;
        }
        // A null selection ends the work here, before any write or report.
        if (collectionSelection == null) {
            Timber.e("Fail to get the ScreensaverCollectionSelection from directive. Reset to default provider");
            return;
        }

        // Ids are compared as sets, so order and duplicates are ignored: stored [a, b] and
        // incoming [b, a, a] give equal sets and the update is skipped.
        final Set<String> selectedCollectionIds = convertScreensaverCollectionsToIds(collectionSelection.getSelectedScreensaverCollections());
        final Set<String> currentCollectionIds = convertScreensaverCollectionsToIds(currentCollectionSelection);

        Timber.i("currentCollectionIds: %s", currentCollectionIds);
        Timber.i("new selectedCollectionIds: %s", selectedCollectionIds);

        if (currentCollectionIds.equals(selectedCollectionIds)) {
            reportCurrentSettingsToService();
            Timber.i("current collectionIds equals selectedCollectionIds, skip the update");
            return;
        }

        // The report follows the update whatever its result, so it describes the stored settings
        // after a failed write as well as a successful one.
        final boolean updateSuccessful = updateLocalSettings(setProviderCollectionsDirective);
        reportCurrentSettingsToService();

        if (updateSuccessful) {
            Timber.i("Successfully updated collection");
            Intent updateCollectionIntent = new Intent(AmbientConstants.ACTION_COLLECTION_UPDATE);
            // Setting the package keeps the broadcast inside this application.
            updateCollectionIntent.setPackage(getApplicationContext().getPackageName());
            getApplicationContext().sendBroadcast(updateCollectionIntent);
        }
    }

    /**
     * Converts all ScreensaverCollections to their ID fields and returns all IDs in a set for comparison
     */
    private Set<String> convertScreensaverCollectionsToIds(List<ScreensaverCollection> screensaverCollections) {
        // A HashSet gives order-insensitive equality; an empty list yields an empty set.
        final Set<String> selectedIds = new HashSet<String>();
        for (int i=0; i<screensaverCollections.size(); i++) {
            selectedIds.add(screensaverCollections.get(i).getId());
        }
        return selectedIds;
    }

    /**
     * Returns null instead of throwing when the payload is not valid JSON, letting the caller fall
     * back to reporting current settings.
     */
    private SetProviderCollectionsDirective parseSetProviderCollectionsDirective(String payload) {
        SetProviderCollectionsDirective setProviderCollectionsDirective = null;
        try {
            setProviderCollectionsDirective = JsonUtil.deserialize(payload, SetProviderCollectionsDirective.class);
        } catch (JsonSyntaxException e) {
            Timber.e(e, "Failed to deserialize directive json");
        }
        return setProviderCollectionsDirective;
    }

    @VisibleForTesting
    boolean updateLocalSettings(SetProviderCollectionsDirective setProviderCollectionsDirective) {
        final AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();
        if (ambientComponent == null) {
            Timber.e("Failed to get the AmbientComponent");
            return false;
        }

        final AlexaSettingsUtil alexaSettingsUtil = ambientComponent.getAlexaSettingsUtil();
        final SettingsPreferences settingsPreferences = ambientComponent.getSettingsPreferences();

        ScreensaverCollectionSelection collectionSelection;
        try {
            collectionSelection = alexaSettingsUtil.directiveToScreensaverCollectionSelection(setProviderCollectionsDirective);
        } catch (CollectionTypeConversionException e) {
            Timber.wtf(e, "Invalid collection type in directive");
            return false;
        }
        // Unlike onHandleWork, a null conversion here does not abort: the default selection is
        // stored instead.
        if (collectionSelection == null) {
            Timber.e("Fail to get the ScreensaverCollectionSelection from directive. Reset to default provider");
            collectionSelection = settingsPreferences.getDefaultCollectionSelection();
        }

        try {
            // The per-collection log runs only after the write has succeeded.
            settingsPreferences.setCollectionSelection(collectionSelection, true);

            for(ScreensaverCollection collection : collectionSelection.getSelectedScreensaverCollections()) {
                Timber.i("updated collectionSelection. collectionName: %s collectionType: %s collectionId: %s",
                        collection.getName(), collection.getType(), collection.getId());
            }
            return true;

        } catch (IOException e) {
            Timber.e(e, "Failed to serialize the ScreensaverCollectionSelection");
            return false;
        }
    }

    @VisibleForTesting
    void reportCurrentSettingsToService() {
        final AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();
        if (ambientComponent == null) {
            Timber.e("Failed to report current settings due to null AmbientComponent");
            return;
        }

        final AlexaCollectionSettingsEventHandler alexaCollectionSettingsEventHandler = ambientComponent.getAlexaCollectionSettingsEventHandler();
        final SettingsPreferences settingsPreferences = ambientComponent.getSettingsPreferences();
        alexaCollectionSettingsEventHandler.sendProviderCollectionsReport(
                settingsPreferences.isStockContentProvider(), settingsPreferences.getCollectionSelection());
        // Any failure of the endpoint-state refresh is caught and logged so it cannot escape
        // onHandleWork after the report has already been sent.
        try {
            ambientComponent.getEndpointStateClientWrapper().updateCurrentEndpointState();
        } catch (Exception e) {
            Timber.e(e, "Error updating endpoint state after collection settings report");
        }
    }
}
