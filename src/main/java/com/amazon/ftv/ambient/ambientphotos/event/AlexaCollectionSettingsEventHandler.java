package com.amazon.ftv.ambient.ambientphotos.event;

import com.amazon.ftv.ambient.ambientphotos.utils.AlexaSettingsUtil;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection;
import com.amazon.ftv.screensaver.framework.utils.ProfileHelper;

import timber.log.Timber;

/** This class implements the logic for handling the AlexaSettings collection based events. */
public class AlexaCollectionSettingsEventHandler extends EventHandler {
    /**
     * These event names are sent under the base class namespace. The changed event passes on the
     * caller's result handler, but the report sends none.
     */
    private static final String COLLECTIONS_CHANGED_EVENT = "ProviderCollectionsChanged";
    private static final String COLLECTIONS_REPORT_EVENT = "ProviderCollectionsReport";

    private final AlexaSettingsUtil alexaSettingsUtil;

    public AlexaCollectionSettingsEventHandler(
            AlexaSettingsUtil alexaSettingsUtil, ProfileHelper profileHelper) {
        super(profileHelper);
        this.alexaSettingsUtil = alexaSettingsUtil;
    }

    /**
     * Send the ProviderCollectionsReport event.
     *
     * @param useCdd - true if the CDD option is selected
     * @param selectionResult - Result object by the collection selection
     */
    public void sendProviderCollectionsReport(
            boolean useCdd, ScreensaverCollectionSelection selectionResult) {
        // Both methods build the payload the same way. Only the event name and the result callback
        // differ.
        final String payload =
                alexaSettingsUtil
                        .screensaverCollectionSelectionToEventPayload(useCdd, selectionResult);
        Timber.i("sendProviderCollectionsReport: payload: " + payload);
        // The report passes a null handler, so its send outcome is never delivered to anyone.
        sendEvent(COLLECTIONS_REPORT_EVENT, payload, /* eventHandler= */ null);
    }

    /**
     * Send the ProviderCollectionsChanged event.
     *
     * @param useCdd - true if the CDD option is selected
     * @param selectionResult - Result object by the collection selection
     * @param eventHandler - Callback method of send event result
     */
    public void sendProviderCollectionsChanged(
            boolean useCdd,
            ScreensaverCollectionSelection selectionResult,
            EventResultHandler eventHandler) {
        final String payload =
                alexaSettingsUtil
                        .screensaverCollectionSelectionToEventPayload(useCdd, selectionResult);
        Timber.i("sendProviderCollectionsChanged: payload: " + payload);
        // eventHandler may be null, in which case the outcome is dropped. If it is set, it gets a
        // null result when no event client exists.
        sendEvent(COLLECTIONS_CHANGED_EVENT, payload, eventHandler);
    }
}
