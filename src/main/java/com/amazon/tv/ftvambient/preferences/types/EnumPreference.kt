/*
 * Persists an enum preference as its constant's name in the provider; subclasses supply get(),
 * typically built on getPreferenceString.
 */
package com.amazon.tv.ftvambient.preferences.types

import com.amazon.tv.ftvambient.preferences.providers.PreferenceProvider

/**
 * An enum preference that is stored by its name.
 */
abstract class EnumPreference<T : Enum<T>>(
  override val preferenceProvider: PreferenceProvider,
  override val key: String,
  override val defaultValue: T
) : Preference<T>() {
  override fun set(value: T) {
    // Storing by name keeps saved values valid if constants are reordered, but a renamed constant
    // no longer matches its stored string.
    preferenceProvider.setString(key, value.name)
  }

  override fun getMetricString(): String =
    get().name

  /**
   * orEmpty turns a null from the provider into an empty string.
   */
  protected fun getPreferenceString() =
    preferenceProvider.getString(key, defaultValue.name).orEmpty()
}
