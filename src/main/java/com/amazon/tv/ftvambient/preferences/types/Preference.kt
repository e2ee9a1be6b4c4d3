package com.amazon.tv.ftvambient.preferences.types

import com.amazon.tv.ftvambient.preferences.PreferenceListener
import com.amazon.tv.ftvambient.preferences.PreferenceListenerToken
import com.amazon.tv.ftvambient.preferences.providers.PreferenceProvider

/**
 * Common interface for any user-configurable setting controlled by Ambient.
 */
abstract class Preference<ValueType> {
  abstract val preferenceProvider: PreferenceProvider

  /**
   * Key name in the [PreferenceProvider].
   */
  abstract val key: String

  /**
   * The [ValueType] used when no value is stored.
   */
  abstract val defaultValue: ValueType

  /**
   * Stores a new preference value.
   */
  abstract fun set(value: ValueType)

  /**
   * Subclasses may read from a source other than preferenceProvider, as
   * SystemPropertyBooleanPreference does.
   */
  abstract fun get(): ValueType

  /**
   * The listener receives a fresh get() at callback time, not the raw changed value, so an
   * overridden get() decides what it sees.
   */
  open fun registerListener(listener: PreferenceListener<ValueType>): PreferenceListenerToken =
    preferenceProvider.registerListener(key) { listener.onPreferenceChanged(get()) }

  /**
   * Human-readable String for the value.
   */
  abstract fun getMetricString(): String
}
