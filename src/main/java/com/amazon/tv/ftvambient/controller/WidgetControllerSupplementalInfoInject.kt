/*
 * Supplies a SupplementalInfoUtility on demand as a no-argument function, resolving it through the
 * Koin instance of the given component with optional qualifier and parameters.
 */
package com.amazon.tv.ftvambient.controller

import com.amazon.tv.ftvambient.background.SupplementalInfoUtility
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** Resolves [SupplementalInfoUtility] from the Koin root scope. */
@OptIn(KoinInternalApi::class)
class WidgetControllerSupplementalInfoInject(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> SupplementalInfoUtility {
    /**
     * Each call repeats the lookup, and Koin's definition decides whether a shared or new instance
     * comes back.
     */
    override fun invoke(): SupplementalInfoUtility {
        return component.getKoin().scopeRegistry.rootScope
            .get(SupplementalInfoUtility::class, qualifier, parameters)
    }
}
