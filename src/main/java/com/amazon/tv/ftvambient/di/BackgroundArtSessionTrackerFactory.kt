/*
 * Builds a BackgroundArtSessionTracker for Koin, resolving three dependencies from the scope by
 * constructor parameter type and the fourth by the METRICS_SCOPE name.
 */
package com.amazon.tv.ftvambient.di

import com.amazon.tv.ftvambient.metrics.session.BackgroundArtSessionTracker

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object BackgroundArtSessionTrackerFactory :
    (Scope, ParametersHolder) -> BackgroundArtSessionTracker {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BackgroundArtSessionTracker {
        return BackgroundArtSessionTracker(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(named(METRICS_SCOPE))
        )
    }
}
