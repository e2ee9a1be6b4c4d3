/*
 * Hands Koin the NexusEventLogger returned by getInstance for the Android context from the
 * resolving scope.
 */
package com.amazon.tv.ftvambient.di

import com.amazon.layoutmanager.metrics.utils.NexusEventLogger

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Single definition for [NexusEventLogger].
 */
internal object NexusEventLoggerDefinition {
    operator fun invoke(
        single: Scope,
        it: ParametersHolder
    ): NexusEventLogger {
        // Whether repeated calls share one logger is decided inside getInstance, not here.
        return NexusEventLogger.getInstance(
            context = single.androidContext()
        )
    }
}
