/*
 * Backs preferences with Settings.System, the same way the Secure provider uses Settings.Secure.
 * Missing integers and strings return the caller's default. A ContentObserver is registered per
 * key when that key gets its first listener, all under listenerLock. The base class removes it
 * again once the key has no listeners left.
 */
package com.amazon.tv.ftvambient.preferences.providers

import android.content.Context
import android.provider.Settings
import com.amazon.tv.ftvambient.preferences.PreferenceListenerToken
import kotlin.concurrent.withLock

class SettingsSystemPreferenceProvider(
    context: Context
) : SettingsPreferenceProvider(context) {

    override fun getInt(key: String, defaultValue: Int): Int {
        return try {
            Settings.System.getInt(contentResolver, key)
        } catch (e: Settings.SettingNotFoundException) {
            defaultValue
        }
    }

    override fun setInt(key: String, value: Int) {
        Settings.System.putInt(contentResolver, key, value)
    }

    override fun getString(key: String, defaultValue: String): String =
        Settings.System.getString(contentResolver, key) ?: defaultValue

    override fun setString(key: String, value: String) {
        Settings.System.putString(contentResolver, key, value)
    }

    override fun registerListener(key: String, listener: PreferenceProviderListener): PreferenceListenerToken {
        listenerLock.withLock {
            // Guards against a second observer for the same key; later listeners are only added to
            // the base list.
            if (listenerMap[key] == null && contentObserverMap[key] == null) {
                val observer = ContentObserverImpl()

                contentObserverMap[key] = observer
                // The observer is notified only for this setting's own URI, not for URIs below it.
                contentResolver?.registerContentObserver(Settings.System.getUriFor(key), false, observer)
            }

            return super.registerListener(key, listener)
        }
    }
}
