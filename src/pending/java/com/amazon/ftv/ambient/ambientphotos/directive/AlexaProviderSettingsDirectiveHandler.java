package com.amazon.ftv.ambient.ambientphotos.directive;

import android.content.Context;

import com.amazon.ftv.ambient.ambientphotos.uss.AlexaProviderSettingsService;

/**
 * DirectiveHandler of {@value SET_ACTIVE_PROVIDER_ID_DIRECTIVE_NAME} directive. The received payload is handed
 * to the AlexaProviderSettingsService.
 */
public class AlexaProviderSettingsDirectiveHandler extends DirectiveHandler {

    // Name of the directive to handle
    public static final String SET_ACTIVE_PROVIDER_ID_DIRECTIVE_NAME = "SetActiveProviderId";

    /**
     * Handle the directive and delegate the work to the AlexaProviderSettingsService
     *
     * @param context The applicationContext
     * @param payload The payload of the directive
     */
    @Override
    public void handle(final Context context, final String payload) {
        // No parsing or validation happens here. The raw payload string, even if null, empty or
        // malformed, goes unchanged to AlexaProviderSettingsService.enqueueWork.
        AlexaProviderSettingsService.enqueueWork(context, payload);
    }
}
