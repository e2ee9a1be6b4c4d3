/*
 * Boolean preference whose reads, writes and toggling all go through the preference provider under
 * one key, with defaultValue used when nothing is stored.
 */
package com.amazon.tv.ftvambient.preferences.types

import com.amazon.tv.ftvambient.preferences.providers.PreferenceProvider

open class BooleanPreference(
  override val preferenceProvider: PreferenceProvider,
  override val key: String,
  override val defaultValue: Boolean
) : Preference<Boolean>() {
  override fun set(value: Boolean) =
    preferenceProvider.setBoolean(key, value)

  /**
   * Open so a subclass can turn toggling into a no-op; the default is passed along with the key.
   */
  open fun negate() =
    preferenceProvider.negateBoolean(key, defaultValue)

  override fun get(): Boolean =
    preferenceProvider.getBoolean(key, defaultValue)

  override fun getMetricString(): String =
    get().toString()
}
