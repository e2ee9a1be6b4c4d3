/*
 * Gives Koin a LauncherSettingsProvider constructed directly on the scope's Android context,
 * building a new instance each time Koin calls this factory.
 */
package com.amazon.tv.ftvambient.di

import com.amazon.ftv.ambient.ambientphotos.utils.LauncherSettingsProvider

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LauncherSettingsProviderFactory : (Scope, ParametersHolder) -> LauncherSettingsProvider {
    override fun invoke(scope: Scope, params: ParametersHolder): LauncherSettingsProvider {
        return LauncherSettingsProvider(scope.androidContext())
    }
}
