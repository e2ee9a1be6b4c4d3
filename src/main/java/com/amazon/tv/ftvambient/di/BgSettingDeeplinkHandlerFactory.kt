/*
 * Creates a BgSettingDeeplinkHandler bound to the Android Context that Koin was started with.
 */
package com.amazon.tv.ftvambient.di

import com.amazon.tv.ftvambient.deeplink.BgSettingDeeplinkHandler
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BgSettingDeeplinkHandlerFactory : (Scope, ParametersHolder) -> BgSettingDeeplinkHandler {
    override fun invoke(scope: Scope, params: ParametersHolder): BgSettingDeeplinkHandler {
        // androidContext() throws if Koin was started without an Android Context.
        return BgSettingDeeplinkHandler(scope.androidContext())
    }
}
