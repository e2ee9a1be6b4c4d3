/*
 * Koin definition that produces Unit without looking anything up in its scope.
 */
package com.amazon.tv.ftvambient.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Scoped definition that creates nothing.
 */
internal object RoomArtComponentDefinition : (Scope, ParametersHolder) -> Unit {
    override fun invoke(scope: Scope, params: ParametersHolder) {}
}
