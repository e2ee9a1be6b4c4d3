/*
 * Turns a Koin root-scope lookup of CoroutineScope into a no-argument function, so the lookup
 * waits until the function is invoked.
 */
package com.amazon.tv.ftvambient.controller

import kotlinx.coroutines.CoroutineScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Factory function that provides a [CoroutineScope] instance
 */
@OptIn(KoinInternalApi::class)
class CoroutineScopeLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any? {
    override fun invoke(): Any? {
        // Resolves from the root scope on every call with the optional qualifier and parameters,
        // and returns the result untyped.
        return component.getKoin().scopeRegistry.rootScope.get(
            CoroutineScope::class,
            qualifier,
            parameters
        )
    }
}
