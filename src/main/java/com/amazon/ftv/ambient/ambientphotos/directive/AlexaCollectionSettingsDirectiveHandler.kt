package com.amazon.ftv.ambient.ambientphotos.directive

import android.content.Context

import com.amazon.ftv.ambient.ambientphotos.uss.AlexaCollectionSettingsService

/**
 * Directive handler class for [SET_PROVIDER_COLLECTIONS_DIRECTIVE_NAME].
 * Enqueues directive data to be handled by [AlexaCollectionSettingsService].
 */
class AlexaCollectionSettingsDirectiveHandler : DirectiveHandler {
    /**
     * The raw payload string is passed on unchanged; this handler does no parsing or validation of
     * its own.
     */
    override fun handle(context: Context, payload: String) {
        AlexaCollectionSettingsService.enqueueWork(context, payload)
    }

    companion object {
        const val SET_PROVIDER_COLLECTIONS_DIRECTIVE_NAME = "SetProviderCollections"
    }
}
