/*
 * Gives Koin a scoped definition whose value is Unit.
 */
package com.amazon.tv.ftvambient.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Scoped definition that creates nothing.
 */
internal object QRCodeComponentDefinition {
    /**
     * Resolving it yields Unit and has no other effect.
     */
    operator fun invoke(scoped: Scope, it: ParametersHolder): Unit {
        return Unit
    }
}
