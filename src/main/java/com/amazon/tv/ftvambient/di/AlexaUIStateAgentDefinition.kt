/*
 * Produces the AlexaUIStateAgentImpl for Koin by passing the resolving scope's Android context to
 * createAlexaUIStateAgentImpl.
 */
package com.amazon.tv.ftvambient.di

import com.amazon.tv.ftvambient.voice.ui.AlexaUIStateAgentImpl

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Single definition for [AlexaUIStateAgentImpl].
 */
internal object AlexaUIStateAgentDefinition {
    operator fun invoke(
        single: Scope,
        it: ParametersHolder
    ): AlexaUIStateAgentImpl {
        // androidContext() needs Koin to have been started with an Android context.
        return com.amazon.tv.ftvambient.di.createAlexaUIStateAgentImpl(
            context = single.androidContext()
        )
    }
}
