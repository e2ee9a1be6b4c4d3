/*
 * Wraps a Koin lookup of NewsWidgetDataSinkAdapter in a no-argument function. The file-level
 * opt-in allows access to the internal scopeRegistry.
 */
@file:OptIn(KoinInternalApi::class)

package com.amazon.tv.ftvambient.controller

import com.amazon.tv.ftvambient.newswidget.NewsWidgetDataSinkAdapter
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Factory function that provides a [NewsWidgetDataSinkAdapter] instance.
 */
class NewsWidgetDataSinkAdapterLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any? {
    override fun invoke(): Any? {
        // Every invocation queries the root scope again with the stored qualifier and parameter
        // supplier, so whether an instance is shared depends on its Koin definition.
        return component.getKoin().scopeRegistry.rootScope.get(
            NewsWidgetDataSinkAdapter::class,
            qualifier,
            parameters
        )
    }
}
