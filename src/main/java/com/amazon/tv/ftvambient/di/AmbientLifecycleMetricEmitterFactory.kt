/*
 * Builds an AmbientLifecycleMetricEmitter for Koin from the scope's dependencies.
 */
package com.amazon.tv.ftvambient.di

import com.amazon.tv.ftvambient.metrics.ceviche.AmbientLifecycleMetricEmitter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object AmbientLifecycleMetricEmitterFactory :
    (Scope, ParametersHolder) -> AmbientLifecycleMetricEmitter {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AmbientLifecycleMetricEmitter {
        // The two unqualified get calls are resolved by the constructor's parameter types, while
        // the third needs the METRICS_SCOPE name to select that registration.
        return AmbientLifecycleMetricEmitter(
            scope.get(),
            scope.get(),
            scope.get(named(METRICS_SCOPE))
        )
    }
}
