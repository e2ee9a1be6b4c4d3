package com.amazon.tv.ftvambient.controller

import com.amazon.android.hardware.input.AmazonInputManager
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Factory function that provides an [AmazonInputManager] instance.
 */
class AmazonInputManagerLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any? {
    /**
     * Looked up from the Koin root scope on each invoke; a null qualifier or parameters function
     * is passed through unchanged.
     */
    override fun invoke(): Any? {
        return component.getKoin().scopeRegistry.rootScope.get(
            AmazonInputManager::class,
            qualifier,
            parameters
        )
    }
}
