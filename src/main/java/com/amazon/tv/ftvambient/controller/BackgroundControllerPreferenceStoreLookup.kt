/*
 * Gives Koin components a lazy accessor that fetches the preference store from the Koin container
 * on first use.
 */
package com.amazon.tv.ftvambient.controller

import com.amazon.tv.ftvambient.preferences.PreferenceStore
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Lazily resolves the [PreferenceStore] from the root Koin scope.
 */
internal fun KoinComponent.injectPreferenceStore(
  qualifier: Qualifier? = null,
  parameters: ParametersDefinition? = null
): Lazy<PreferenceStore> = lazy {
  // The lookup runs on the first read only, passing the qualifier and parameters unchanged.
  getKoin().get<PreferenceStore>(qualifier, parameters)
}
