/*
 * Builds an AmbientGalleryLaunchUtil for Koin from an EventClient, the photos settings manager and
 * the launcher settings provider, all taken from the scope.
 */
package com.amazon.tv.ftvambient.di

import amazon.speech.simclient.event.EventClient
import com.amazon.ftv.ambient.ambientphotos.settings.PhotosSettingsManager
import com.amazon.ftv.ambient.ambientphotos.utils.LauncherSettingsProvider
import com.amazon.tv.ftvambient.utils.AmbientGalleryLaunchUtil
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AmbientGalleryLaunchUtilFactory : (Scope, ParametersHolder) -> AmbientGalleryLaunchUtil {
    override fun invoke(scope: Scope, params: ParametersHolder): AmbientGalleryLaunchUtil {
        // The three services are fetched in constructor order, and params is never read, so
        // callers cannot pass in their own instances.
        return AmbientGalleryLaunchUtil(
            scope.get<EventClient>(),
            scope.get<PhotosSettingsManager>(),
            scope.get<LauncherSettingsProvider>()
        )
    }
}
