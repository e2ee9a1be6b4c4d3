/*
 * Koin definition that returns Unit and reads nothing from its scope or parameters.
 */
package com.amazon.tv.ftvambient.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Scoped definition that creates nothing.
 */
internal object AmbientCheckComponentDefinition : (Scope, ParametersHolder) -> Unit {
    override fun invoke(scope: Scope, params: ParametersHolder) {}
}
