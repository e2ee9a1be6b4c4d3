package com.amazon.layoutmanager.metrics.utils

import android.content.ContentResolver
import android.provider.Settings
import android.text.TextUtils
import android.util.Log

class SettingsUtil private constructor() {
    fun getSclHost(): String {
        // Returns "" when the property is unset, since the default is empty.
        return getHost(SCL_HOST_PROP, EMPTY_RESULT)
    }

    /**
     * Retrieve system property value if set, otherwise `defaulValue`.
     *
     * @param prop property name
     * @param defaulValue value to use for host if configured property is not configured
     *
     * @return non-null string with possible property value. Property value can be empty string.
     */
    private fun getHost(prop: String, defaulValue: String): String {
        return settingOrDefault(prop, defaulValue)
    }

    /**
     * Returns the value of a system property as a string or returns defaultValue if it is not set.
     * @param name name of the system property
     * @param defaultValue default value to be returned if the system property is not set.
     * @return The value of the system property
     */
    fun settingOrDefault(name: String, defaultValue: String): String {
        // An over-long name is only logged; the read still goes ahead.
        if (name.length > MAX_SETTING_NAME_LENGTH) {
            Log.e(
                    TAG,
                    "Attempting to read a property that can never be set <" + name + ">, " +
                    MAX_SETTING_NAME_LENGTH + " characters or less are required",
            )
        }
        val propertyValue = getSetting(name)
        // An empty value falls back to defaultValue, so a property set to "" counts as unset.
        return if (TextUtils.isEmpty(propertyValue)) defaultValue else propertyValue
    }

    /**
     * @param name A name of the setting key
     * @return The system property (set by `setprop`) or empty string if none is configured.
     */
    fun getSetting(name: String): String {
        // Non-public Android API, accessed through reflection
        try {
            val systemProperties = Class.forName("android.os.SystemProperties")
            val get = systemProperties.getMethod("get", String::class.java)
            // get is static, so the receiver passed to invoke is not used.
            val value = get.invoke(systemProperties, name) as String
            // An empty result is treated as unset and falls through to the Java system property.
            if (!TextUtils.isEmpty(value)) {
                return value
            }
        } catch (e: Exception) {
            // Any reflection failure is logged, and the Java system property is tried instead.
            Log.e(TAG, "Couldn't fetch setting", e)
        }

        // Fall back to the Java system property
        return System.getProperty(name) ?: EMPTY_RESULT
    }

    /**
     * @param resolver Non-null [ContentResolver] instance
     * @param key The [String] key of the [Settings.Secure] setting
     * @return the setting value, or null if `key` does not exist.
     */
    fun getSecureSetting(resolver: ContentResolver, key: String): String? {
        // Absent keys give null, which is logged as a warning.
        return Settings.Secure.getString(resolver, key) ?: run {
            Log.w(TAG, "Could not find secure setting for key $key")
            null
        }
    }

    /**
     * @param resolver Non-null [ContentResolver] instance
     * @param key The [String] key of the [Settings.Global] setting
     * @return the setting value, or null if `key` does not exist.
     */
    fun getGlobalSetting(resolver: ContentResolver, key: String): String? {
        return Settings.Global.getString(resolver, key) ?: run {
            Log.w(TAG, "Could not find global setting for key $key")
            null
        }
    }

    companion object {
        private val TAG = SettingsUtil::class.java.simpleName

        private const val SCL_HOST_PROP = "persist.amazon.scl.host"

        // maximum allowed length of a settings variable
        private const val MAX_SETTING_NAME_LENGTH = 31
        private const val EMPTY_RESULT = ""

        /**
         * @return [SettingsUtil] instance
         */
        @JvmStatic
        @get:Synchronized
        val instance by lazy { SettingsUtil() }
    }
}
