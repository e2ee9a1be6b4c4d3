/*
 * Makes an EventClient from the Koin Android Context, the type AmbientGalleryLaunchUtilFactory
 * resolves from its scope.
 */
package com.amazon.tv.ftvambient.di

import amazon.speech.simclient.event.EventClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EventClientFactory : (Scope, ParametersHolder) -> EventClient {

    override fun invoke(scope: Scope, params: ParametersHolder): EventClient {
        // params is unused, so every call is built the same way.
        return EventClient(scope.androidContext())
    }
}
