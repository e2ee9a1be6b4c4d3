/*
 * Gives Koin a SimClient via createSimClient, which registers its handles and logs instead of
 * throwing if the service is unavailable.
 */
package com.amazon.tv.ftvambient.di

import amazon.speech.simclient.common.SimClient

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SimClientFactory : (Scope, ParametersHolder) -> SimClient {
    override fun invoke(scope: Scope, params: ParametersHolder): SimClient {
        return createSimClient(scope.androidContext())
    }
}
