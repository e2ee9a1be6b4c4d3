/*
 * Provides a Koin definition that assembles a ComponentFactory by looking up preferences, voice UI
 * state, signal telemetry, string providers and the two photo settings services in the given
 * scope.
 */
package com.amazon.tv.ftvambient.di

import com.amazon.ftv.ambient.ambientphotos.settings.PhotosSettingsManager
import com.amazon.ftv.ambient.ambientphotos.utils.LauncherSettingsProvider
import com.amazon.tv.ftvambient.ComponentFactory
import com.amazon.tv.ftvambient.common.StringArrayProvider
import com.amazon.tv.ftvambient.common.StringProvider
import com.amazon.tv.ftvambient.preferences.PreferenceStore
import com.amazon.tv.ftvambient.telemetry.AmbientSignalClient
import com.amazon.tv.ftvambient.voice.ui.AlexaUIStateAgent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Duplicates MainActivityComponentFactoryDefinition and AIArtFTUEComponentFactoryDefinition; each
 * call builds a fresh ComponentFactory from the given scope.
 */
internal object FirstTimeComponentFactoryDefinition : (Scope, ParametersHolder) -> ComponentFactory {

    /**
     * Nothing from params reaches the result, so the scope alone decides which instances the
     * factory receives.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ComponentFactory {
        // Lookups happen in argument order, and a missing registration for any of the seven types
        // ends the call with the Koin lookup error instead of a partly built factory.
        return ComponentFactory(
            scope.get<PreferenceStore>(),
            scope.get<AlexaUIStateAgent>(),
            scope.get<AmbientSignalClient>(),
            scope.get<StringProvider>(),
            scope.get<StringArrayProvider>(),
            scope.get<LauncherSettingsProvider>(),
            scope.get<PhotosSettingsManager>()
        )
    }
}
