/*
 * Stores preferences in the app's default SharedPreferences, with every write applied through
 * apply(). A single change listener covers the whole store. It is registered when the first
 * listener for any key arrives and unregistered when the last key loses its last listener. It
 * passes each changed key to callListeners. booleanWriteLock keeps setBoolean and the
 * read-then-write in negateBoolean from interleaving. Reading a string that was stored as another
 * type converts the stored value to a string and rewrites it in place.
 */
package com.amazon.tv.ftvambient.preferences.providers

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.amazon.tv.ftvambient.preferences.PreferenceListenerToken
import timber.log.Timber
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class SharedPreferenceProvider(context: Context) : PreferenceProvider() {

    private val booleanWriteLock = ReentrantLock()
    val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * Kept in a field because SharedPreferences does not hold a strong reference to its change
     * listeners; a listener held only locally could be garbage collected.
     */
    private val onSharedPreferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, key -> callListeners(key) }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    override fun setBoolean(key: String, value: Boolean) {
        booleanWriteLock.withLock {
            sharedPreferences.edit().putBoolean(key, value).apply()
        }
    }

    override fun negateBoolean(key: String, defaultValue: Boolean) {
        // The read and the write happen under the same lock as setBoolean, so a concurrent set
        // cannot land between them and be overwritten.
        booleanWriteLock.withLock {
            val old = getBoolean(key, defaultValue)
            sharedPreferences.edit().putBoolean(key, !old).apply()
        }
    }

    override fun getString(key: String, defaultValue: String): String {
        try {
            return sharedPreferences.getString(key, defaultValue) ?: defaultValue
        } catch (e: ClassCastException) {
            val stringDefault = sharedPreferences.all[key]?.toString() ?: defaultValue
            Timber.w(e, "Preference \"%s\" stored as non-String type, migrating to \"%s\"", key, stringDefault)
            sharedPreferences.edit().putString(key, stringDefault).apply()

            return stringDefault
        }
    }

    override fun setString(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return sharedPreferences.getInt(key, defaultValue)
    }

    override fun setInt(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).apply()
    }

    override fun registerListener(key: String, listener: PreferenceProviderListener): PreferenceListenerToken {
        listenerLock.withLock {
            // Checked before super adds the key. The shared listener is registered only on the
            // empty-to-non-empty transition, never twice.
            if (listenerMap.isEmpty()) {
                sharedPreferences.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener)
            }

            return super.registerListener(key, listener)
        }
    }

    override fun onNoListeners(key: String) {
        // Called from unregisterListener after the key is removed. An empty map means no key has
        // any listener left, so the store-wide listener can be dropped.
        if (listenerMap.isEmpty()) {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener)
        }
    }
}
