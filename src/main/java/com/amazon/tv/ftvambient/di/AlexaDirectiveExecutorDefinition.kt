/*
 * Builds the AlexaDirectiveExecutor for Koin, wiring in the SimClient and UPLRecorder that the
 * same scope already provides.
 */
package com.amazon.tv.ftvambient.di

import amazon.speech.simclient.common.SimClient

import com.amazon.tv.ftvambient.voice.global.AlexaDirectiveExecutor
import com.amazon.tv.ftvambient.voice.global.UPLRecorder

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Single definition for [AlexaDirectiveExecutor].
 */
internal object AlexaDirectiveExecutorDefinition {
    /**
     * Both dependencies must be registered in the resolving scope, or Koin fails to resolve them.
     */
    operator fun invoke(
        single: Scope,
        it: ParametersHolder
    ): AlexaDirectiveExecutor {
        return AlexaDirectiveExecutor(
            simClient = single.get<SimClient>(),
            uplRecorder = single.get<UPLRecorder>()
        )
    }
}
