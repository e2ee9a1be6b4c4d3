/*
 * Gives Koin components a lazy accessor that fetches the hint trigger dispatcher from the Koin
 * container on first use.
 */
package com.amazon.tv.ftvambient.controller

import com.amazon.tv.ftvambient.hints.HintTriggerDispatcher
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Lazily resolves the [HintTriggerDispatcher] from the root Koin scope.
 */
internal fun KoinComponent.injectHintTriggerDispatcher(
  qualifier: Qualifier? = null,
  parameters: ParametersDefinition? = null
): Lazy<HintTriggerDispatcher> = lazy {
  // The qualifier and parameters go straight to Koin's lookup, which happens on the first read
  // only.
  getKoin().get<HintTriggerDispatcher>(qualifier, parameters)
}
