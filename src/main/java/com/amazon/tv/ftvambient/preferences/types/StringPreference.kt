/*
 * String preference stored as-is in the provider; its value doubles as its metric string.
 */
package com.amazon.tv.ftvambient.preferences.types

import com.amazon.tv.ftvambient.preferences.providers.PreferenceProvider

class StringPreference(
  override val preferenceProvider: PreferenceProvider,
  override val key: String,
  override val defaultValue: String
) : Preference<String>() {
  override fun set(value: String) {
    preferenceProvider.setString(key, value)
  }

  /**
   * orEmpty maps a null from the provider to an empty string, keeping the non-null return type.
   */
  override fun get(): String =
    preferenceProvider.getString(key, defaultValue).orEmpty()

  override fun getMetricString(): String =
    get()
}
