/*
 * Supplies an AmazonInputManager on demand as a no-argument function, looking it up in the root
 * scope of the Koin instance the given component exposes.
 */
package com.amazon.tv.ftvambient.controller

import com.amazon.android.hardware.input.AmazonInputManager
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** Resolves [AmazonInputManager] from the Koin root scope. */
@OptIn(KoinInternalApi::class)
class WidgetControllerAmazonInputInject(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> AmazonInputManager {
    /**
     * Each call does a fresh lookup, so whether the same instance returns depends on how Koin
     * registered it.
     */
    override fun invoke(): AmazonInputManager {
        return component.getKoin().scopeRegistry.rootScope
            .get(AmazonInputManager::class, qualifier, parameters)
    }
}
