package com.amazon.tv.ftvambient.controller

import com.amazon.tv.ftvambient.background.SupplementalInfoUtility
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Factory function that provides a [SupplementalInfoUtility] instance
 */
class SupplementalInfoUtilityLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any? {
    /**
     * Resolves from the Koin root scope on every call rather than caching, so definitions bound
     * only in narrower scopes are not found.
     */
    override fun invoke(): Any? {
        return component.getKoin().scopeRegistry.rootScope.get(
            SupplementalInfoUtility::class,
            qualifier,
            parameters
        )
    }
}
