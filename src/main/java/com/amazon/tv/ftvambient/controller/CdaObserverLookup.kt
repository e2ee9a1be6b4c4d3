/*
 * Wraps a Koin lookup of CdaObserver in a no-argument function, so the lookup waits until the
 * function is invoked. The file-wide opt-in permits access to the internal scopeRegistry.
 */
@file:OptIn(KoinInternalApi::class)

package com.amazon.tv.ftvambient.controller

import com.amazon.tv.ftvambient.newswidget.CdaObserver
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Factory function that provides a [CdaObserver] instance
 */
class CdaObserverLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any? {
    override fun invoke(): Any? {
        // Each call resolves again from the root scope and returns Any?, so callers must cast the
        // result.
        return component.getKoin().scopeRegistry.rootScope.get(
            CdaObserver::class,
            qualifier,
            parameters
        )
    }
}
