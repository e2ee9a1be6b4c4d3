/*
 * Reads and writes integers and strings in Settings.Secure. A missing integer falls back to the
 * default through SettingNotFoundException, and a missing string falls back through a null result.
 * The first listener registered for a key also registers a ContentObserver on that setting's URI.
 * Later changes to the setting reach the base class's listeners for that key.
 */
package com.amazon.tv.ftvambient.preferences.providers

import android.content.Context
import android.provider.Settings
import com.amazon.tv.ftvambient.preferences.PreferenceListenerToken
import kotlin.concurrent.withLock

class SettingsSecurePreferenceProvider(
    context: Context
) : SettingsPreferenceProvider(context) {

    override fun getInt(key: String, defaultValue: Int): Int {
        return try {
            Settings.Secure.getInt(contentResolver, key)
        } catch (e: Settings.SettingNotFoundException) {
            defaultValue
        }
    }

    override fun setInt(key: String, value: Int) {
        Settings.Secure.putInt(contentResolver, key, value)
    }

    override fun getString(key: String, defaultValue: String): String =
        Settings.Secure.getString(contentResolver, key) ?: defaultValue

    override fun setString(key: String, value: String) {
        Settings.Secure.putString(contentResolver, key, value)
    }

    override fun registerListener(key: String, listener: PreferenceProviderListener): PreferenceListenerToken {
        listenerLock.withLock {
            // An observer is created only when the key has neither listeners nor an observer yet.
            // A second listener on the same key reuses the existing observer.
            if (listenerMap[key] == null && contentObserverMap[key] == null) {
                val observer = ContentObserverImpl()

                contentObserverMap[key] = observer
                // With notifyForDescendants set to false, only changes to this exact setting URI
                // are reported.
                contentResolver?.registerContentObserver(Settings.Secure.getUriFor(key), false, observer)
            }

            return super.registerListener(key, listener)
        }
    }
}
