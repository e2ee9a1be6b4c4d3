package com.amazon.tv.ftvambient.di

import com.amazon.ftv.ambient.ambientphotos.settings.PhotosSettingsManager
import com.amazon.ftv.ambient.ambientphotos.utils.LauncherSettingsProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PhotosSettingsManagerFactory : (Scope, ParametersHolder) -> PhotosSettingsManager {

    override fun invoke(scope: Scope, params: ParametersHolder): PhotosSettingsManager {
        // Argument order is provider then context, the reverse of ToastNotificationUtil; both come
        // from the calling scope.
        return PhotosSettingsManager(
            scope.get<LauncherSettingsProvider>(),
            scope.androidContext()
        )
    }
}
