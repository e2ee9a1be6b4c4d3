/*
 * Lets Koin build an AmbientMetricsClient by passing the scope's Ceviche instance to
 * createAmbientMetricsClient, which attaches a business-intelligence writer.
 */
package com.amazon.tv.ftvambient.di

import com.amazon.tv.ftvambient.metrics.AmbientMetricsClient

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AmbientMetricsClientFactory : (Scope, ParametersHolder) -> AmbientMetricsClient {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AmbientMetricsClient {
        return createAmbientMetricsClient(scope.get())
    }
}
