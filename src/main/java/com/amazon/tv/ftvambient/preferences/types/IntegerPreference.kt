/*
 * Integer preference kept in the provider under its key; get falls back to defaultValue when
 * nothing is stored, and the metric string is the decimal value.
 */
package com.amazon.tv.ftvambient.preferences.types

import com.amazon.tv.ftvambient.preferences.providers.PreferenceProvider

class IntegerPreference(
  override val preferenceProvider: PreferenceProvider,
  override val key: String,
  override val defaultValue: Int
) : Preference<Int>() {
  override fun set(value: Int) =
    preferenceProvider.setInt(key, value)

  override fun get(): Int =
    preferenceProvider.getInt(key, defaultValue)

  override fun getMetricString(): String =
    get().toString()
}
