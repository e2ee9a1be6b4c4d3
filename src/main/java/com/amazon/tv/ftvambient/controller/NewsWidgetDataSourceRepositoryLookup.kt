/*
 * Wraps a Koin lookup of NewsWidgetDataSourceRepository in a no-argument function. The file-level
 * opt-in allows access to the internal scopeRegistry.
 */
@file:OptIn(KoinInternalApi::class)

package com.amazon.tv.ftvambient.controller

import com.amazon.tv.ftvambient.newswidget.NewsWidgetDataSourceRepository
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Factory function that provides a [NewsWidgetDataSourceRepository] instance.
 */
class NewsWidgetDataSourceRepositoryLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any? {
    override fun invoke(): Any? {
        // Each invocation asks the root scope again with the stored qualifier and parameter
        // supplier, and returns the value as Any?, so callers must cast it.
        return component.getKoin().scopeRegistry.rootScope.get(
            NewsWidgetDataSourceRepository::class,
            qualifier,
            parameters
        )
    }
}
