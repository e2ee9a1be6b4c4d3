/*
 * Gives Koin an AmazonInputManager taken from the Android context's system service, or null when
 * that service is missing or of another type.
 */
package com.amazon.tv.ftvambient.di

import com.amazon.android.hardware.input.AmazonInputManager

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AmazonInputManagerFactory : (Scope, ParametersHolder) -> AmazonInputManager? {
    override fun invoke(scope: Scope, params: ParametersHolder): AmazonInputManager? {
        return createAmazonInputManager(scope.androidContext())
    }
}
