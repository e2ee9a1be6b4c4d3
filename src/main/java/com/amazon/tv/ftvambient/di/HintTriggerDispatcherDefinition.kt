/*
 * Gives Koin a new HintTriggerDispatcher built with no dependencies.
 */
package com.amazon.tv.ftvambient.di

import com.amazon.tv.ftvambient.hints.HintTriggerDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Single definition for [HintTriggerDispatcher].
 */
internal object HintTriggerDispatcherDefinition {
    operator fun invoke(
        single: Scope,
        it: ParametersHolder
    ): HintTriggerDispatcher {
        // It does no scope lookups, so it does not depend on any other registration.
        return HintTriggerDispatcher()
    }
}
