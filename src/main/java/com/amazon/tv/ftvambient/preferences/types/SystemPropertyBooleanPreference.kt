/*
 * Boolean preference that reads a system property named by key instead of the provider, so writes
 * and toggling do nothing.
 */
package com.amazon.tv.ftvambient.preferences.types

import com.amazon.tv.ftvambient.preferences.providers.PreferenceProvider
import com.amazon.tv.sysappsinternal.SystemPropertyUtil

class SystemPropertyBooleanPreference(
  override val preferenceProvider: PreferenceProvider,
  override val key: String,
  override val defaultValue: Boolean
) : BooleanPreference(preferenceProvider, key, defaultValue) {

  override fun get(): Boolean =
    SystemPropertyUtil.getBooleanProperty(key, defaultValue)

  // System properties are read-only here
  override fun set(value: Boolean) = Unit

  /**
   * Negation is disabled too, because the value comes only from the system property.
   */
  override fun negate() = Unit

  /**
   * Reports no metric text for this preference.
   */
  override fun getMetricString(): String = ""
}
