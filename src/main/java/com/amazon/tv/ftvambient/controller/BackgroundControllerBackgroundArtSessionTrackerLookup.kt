/*
 * Gives Koin components a lazy accessor that fetches the background art session tracker from the
 * Koin container the first time the value is read.
 */
package com.amazon.tv.ftvambient.controller

import com.amazon.tv.ftvambient.metrics.session.BackgroundArtSessionTracker
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Lazily resolves the [BackgroundArtSessionTracker] from the root Koin scope.
 */
internal fun KoinComponent.injectBackgroundArtSessionTracker(
  qualifier: Qualifier? = null,
  parameters: ParametersDefinition? = null
): Lazy<BackgroundArtSessionTracker> = lazy {
  // Runs only on the first read of the Lazy, so a missing definition shows up then rather than at
  // injection.
  getKoin().get<BackgroundArtSessionTracker>(qualifier, parameters)
}
