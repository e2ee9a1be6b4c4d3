/*
 * Assembles a PreferenceStore for Koin from three preference providers built on the Android
 * context, a default-values config read at creation time, and four dependencies resolved from the
 * scope, one of them by the METRICS_SCOPE name.
 */
package com.amazon.tv.ftvambient.di

import com.amazon.tv.ftvambient.preferences.DefaultValuesConfigProviderImpl
import com.amazon.tv.ftvambient.preferences.PreferenceStore
import com.amazon.tv.ftvambient.preferences.providers.SettingsSecurePreferenceProvider
import com.amazon.tv.ftvambient.preferences.providers.SettingsSystemPreferenceProvider
import com.amazon.tv.ftvambient.preferences.providers.SharedPreferenceProvider

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object PreferenceStoreFactory : (Scope, ParametersHolder) -> PreferenceStore {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PreferenceStore {
        // Named arguments keep each provider and dependency bound to the right parameter even if
        // the constructor's order changes.
        return PreferenceStore(
            sharedPreferenceProvider = SharedPreferenceProvider(scope.androidContext()),
            settingsSecurePreferenceProvider =
                SettingsSecurePreferenceProvider(scope.androidContext()),
            settingsSystemPreferenceProvider =
                SettingsSystemPreferenceProvider(scope.androidContext()),
            defaultValuesConfig = DefaultValuesConfigProviderImpl(scope.androidContext()).get(),
            ambientSignalClient = scope.get(),
            ambientMetricsClient = scope.get(),
            ambientSessionTracker = scope.get(),
            metricsScope = scope.get(named(METRICS_SCOPE)),
        )
    }
}
