package com.amazon.ftv.ambient.ambientphotos.directive;

import android.content.Context;

import com.amazon.ftv.ambient.ambientphotos.uss.AlexaCollectionSettingsService;

/**
 * DirectiveHandler of {@value SET_PROVIDER_COLLECTIONS_DIRECTIVE_NAME} directive. The received payload is handed
 * to the AlexaCollectionSettingsService.
 */
public class AlexaCollectionSettingsDirectiveHandler extends DirectiveHandler {

    // Name of the directive to handle
    public static final String SET_PROVIDER_COLLECTIONS_DIRECTIVE_NAME = "SetProviderCollections";

    /**
     * Handle the directive and delegate the work to the AlexaCollectionSettingsService
     *
     * @param context The applicationContext
     * @param payload The payload of the directive
     */
    @Override
    public void handle(final Context context, final String payload) {
        // No parsing or validation happens here. The raw payload string, even if null, empty or
        // malformed, goes unchanged to AlexaCollectionSettingsService.enqueueWork.
        AlexaCollectionSettingsService.enqueueWork(context, payload);
    }
}
