/*
 * Creates the AmbientSignalClient for Koin around the SignalClient resolved from the same scope.
 */
package com.amazon.tv.ftvambient.di

import com.amazon.speech.telemetry.SignalClient
import com.amazon.tv.ftvambient.telemetry.AmbientSignalClient

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Single definition for [AmbientSignalClient].
 */
internal object AmbientSignalClientDefinition {
    operator fun invoke(
        single: Scope,
        it: ParametersHolder
    ): AmbientSignalClient {
        // The wrapped SignalClient must itself be resolvable, for example through
        // SignalClientDefinition.
        return AmbientSignalClient(
            mSignalClient = single.get<SignalClient>()
        )
    }
}
