package com.amazon.tv.ftvambient.di

import com.amazon.ftv.ambient.ambientphotos.settings.PhotosSettingsManager
import com.amazon.tv.ftvambient.utils.AmbientComponentUtils
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PhotosSettingsManagerFactory : (Scope, ParametersHolder) -> PhotosSettingsManager {

    override fun invoke(scope: Scope, params: ParametersHolder): PhotosSettingsManager {
        // The ambient library's manager, the one the menu connects to the voice service, so the
        // background's info panel event goes out through it too.
        return AmbientComponentUtils.getAmbientComponent(scope.androidContext())!!.photosSettingsManager
    }
}
