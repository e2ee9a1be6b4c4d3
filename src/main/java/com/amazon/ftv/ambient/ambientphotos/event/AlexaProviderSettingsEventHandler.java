/*
 * Sends Alexa settings events about which photo provider is active, turning a provider id into a
 * payload with AlexaSettingsUtil and handing it to the base class's sendEvent.
 */
package com.amazon.ftv.ambient.ambientphotos.event;

import com.amazon.ftv.ambient.ambientphotos.utils.AlexaSettingsUtil;
import com.amazon.ftv.screensaver.framework.utils.ProfileHelper;

/** This class implements the logic for handling the AlexaSettings provider based events. */
public class AlexaProviderSettingsEventHandler extends EventHandler {
    private static final String PROVIDER_CHANGED_EVENT = "ActiveProviderIdChanged";
    private static final String PROVIDER_REPORT_EVENT = "ActiveProviderIdReport";

    private final AlexaSettingsUtil alexaSettingsUtil;

    public AlexaProviderSettingsEventHandler(
            AlexaSettingsUtil alexaSettingsUtil, ProfileHelper profileHelper) {
        super(profileHelper);
        this.alexaSettingsUtil = alexaSettingsUtil;
    }

    /**
     * The report goes out with no result handler, so its outcome is never seen by the caller.
     */
    public void sendActiveProviderIdReport(String providerId) {
        final String payload = alexaSettingsUtil.providerToEventPayload(providerId);
        sendEvent(PROVIDER_REPORT_EVENT, payload, /* eventHandler= */ null);
    }

    /**
     * The flag picks the provider id: true sends FACTORY_IMAGES and false sends AMAZON_PHOTOS, and
     * eventHandler receives the send result.
     */
    public void sendActiveProviderIdChanged(boolean useFactoryImages, EventResultHandler eventHandler) {
        final String providerId =
                useFactoryImages ? "FACTORY_IMAGES" : "AMAZON_PHOTOS";
        final String payload = alexaSettingsUtil.providerToEventPayload(providerId);
        sendEvent(PROVIDER_CHANGED_EVENT, payload, eventHandler);
    }
}
