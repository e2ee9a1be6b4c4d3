package com.amazon.tv.ftvambient.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Scoped definition that creates nothing.
 */
internal object EmptyDefinitionC : (Scope, DefinitionParameters) -> Unit {
    /**
     * Neither argument is read; the result is always Unit.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters) {}
}
