/*
 * Builds the telemetry SignalClient for Koin from the Android context registered with the
 * container.
 */
package com.amazon.tv.ftvambient.di

import com.amazon.speech.telemetry.SignalClient

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Single definition for [SignalClient].
 */
internal object SignalClientDefinition {
    operator fun invoke(
        single: Scope,
        it: ParametersHolder
    ): SignalClient {
        // AmbientSignalClientDefinition resolves this type, so it needs this definition to be
        // available.
        return SignalClient(
            single.androidContext()
        )
    }
}
