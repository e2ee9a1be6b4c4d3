/*
 * Builds an AmbientSessionTracker for Koin from one dependency resolved by its constructor
 * parameter type and one registered under the METRICS_SCOPE name.
 */
package com.amazon.tv.ftvambient.di

import com.amazon.tv.ftvambient.metrics.session.AmbientSessionTracker

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object AmbientSessionTrackerFactory : (Scope, ParametersHolder) -> AmbientSessionTracker {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AmbientSessionTracker {
        return AmbientSessionTracker(
            scope.get(),
            scope.get(named(METRICS_SCOPE))
        )
    }
}
