package com.amazon.tv.ftvambient.di

import amazon.speech.simclient.event.EventClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EventClientFactory : (Scope, DefinitionParameters) -> EventClient {

    override fun invoke(scope: Scope, params: DefinitionParameters): EventClient {
        // Needs androidContext registered at Koin start; definition parameters are ignored.
        return EventClient(scope.androidContext())
    }
}
