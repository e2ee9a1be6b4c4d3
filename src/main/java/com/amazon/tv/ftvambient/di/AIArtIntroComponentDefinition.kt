/*
 * Koin definition that resolves to Unit and reads nothing from the scope or parameters.
 */
package com.amazon.tv.ftvambient.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Scoped definition that creates nothing.
 */
internal object AIArtIntroComponentDefinition : (Scope, ParametersHolder) -> Unit {
    override fun invoke(scope: Scope, params: ParametersHolder) {}
}
