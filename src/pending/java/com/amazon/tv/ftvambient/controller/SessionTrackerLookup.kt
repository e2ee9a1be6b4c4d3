/*
 * Each call resolves a BackgroundArtSessionTracker from the Koin root scope, handing the stored
 * qualifier and parameter definition to Koin unchanged.
 */
package com.amazon.tv.ftvambient.controller

import com.amazon.tv.ftvambient.metrics.session.BackgroundArtSessionTracker
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SessionTrackerLookup(
    val component : KoinComponent,
    val qualifier : Qualifier?,
    val parameters : ParametersDefinition?
) : () -> BackgroundArtSessionTracker {

    override operator fun invoke() : BackgroundArtSessionTracker {

        // Nothing is cached here, so every call goes through the registry again.
        val tracker : BackgroundArtSessionTracker =

            component.getKoin()
                .scopeRegistry
                .rootScope
                .get(clazz = BackgroundArtSessionTracker::class, qualifier, parameters)
        return tracker
    }
}
