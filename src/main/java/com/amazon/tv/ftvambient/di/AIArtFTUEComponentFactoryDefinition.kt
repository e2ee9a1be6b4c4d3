/*
 * Gives Koin a definition function that builds a ComponentFactory from seven services resolved out
 * of the scope it is called with, ignoring any parameters.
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
 * Same body as MainActivityComponentFactoryDefinition and FirstTimeComponentFactoryDefinition; a
 * new ComponentFactory is created on every invocation.
 */
internal object AIArtFTUEComponentFactoryDefinition : (Scope, ParametersHolder) -> ComponentFactory {

    /**
     * Whether the seven services are shared between calls depends on how each one is registered in
     * the scope, not on this method.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ComponentFactory {
        // Each scope.get runs in constructor order, so an unregistered type makes resolution throw
        // before any ComponentFactory exists.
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
