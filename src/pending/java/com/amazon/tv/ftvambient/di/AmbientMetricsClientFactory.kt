package com.amazon.tv.ftvambient.di

import com.amazon.tv.ftvambient.metrics.AmbientMetricsClient

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AmbientMetricsClientFactory : (Scope, DefinitionParameters) -> AmbientMetricsClient {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AmbientMetricsClient {
        // Resolves Ceviche from the same scope, so that type needs a definition. The returned
        // client already has its writer registered.
        return createAmbientMetricsClient(scope.get())
    }
}
