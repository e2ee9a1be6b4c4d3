package com.amazon.tv.ftvambient.preferences.types

import com.amazon.tv.ftvambient.preferences.providers.PreferenceProvider

/**
 * An enum preference that is stored as an integer. The integer is its `ordinal` in
 * the enumeration.
 */
abstract class EnumPreferenceAsInt<T : Enum<T>>(
  override val preferenceProvider: PreferenceProvider,
  override val key: String,
  override val defaultValue: T
) : Preference<T>() {
  override fun set(value: T) {
    // Stored by ordinal, so adding constants only at the end keeps stored values valid; reordering
    // or removing constants changes what they map to.
    preferenceProvider.setInt(key, value.ordinal)
  }

  override fun getMetricString(): String =
    get().name

  protected fun getPreferenceInt() =
    preferenceProvider.getInt(key, defaultValue.ordinal)
}
