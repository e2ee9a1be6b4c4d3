package com.amazon.tv.ftvambient.di

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.settings.PhotosSettingsManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PhotosSettingsManagerFactory : (Scope, ParametersHolder) -> PhotosSettingsManager {

    override fun invoke(scope: Scope, params: ParametersHolder): PhotosSettingsManager {
        // The ambient library's manager (AmbientApplication builds the component first), the one
        // the menu connects to the voice service, so the background's info panel goes out too.
        return AmbientLibrary.getAmbientComponent()!!.photosSettingsManager
    }
}
