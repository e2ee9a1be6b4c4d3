package com.amazon.ftv.ambient.ambientphotos.directive

import android.content.Context

import com.amazon.ftv.ambient.ambientphotos.uss.AlexaProviderSettingsService

/**
 * Directive handler class for [SET_ACTIVE_PROVIDER_ID_DIRECTIVE_NAME].
 * Enqueues directive data to be handled by [AlexaProviderSettingsService].
 */
class AlexaProviderSettingsDirectiveHandler : DirectiveHandler {
    /**
     * Like the collections handler, it forwards the payload string unchanged and does no parsing
     * here.
     */
    override fun handle(context: Context, payload: String) {
        AlexaProviderSettingsService.enqueueWork(context, payload)
    }

    companion object {
        const val SET_ACTIVE_PROVIDER_ID_DIRECTIVE_NAME = "SetActiveProviderId"
    }
}
