package com.amazon.tv.ftvambient.preferences.providers

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.net.Uri

/**
 * Base for stores backed by the Android Settings tables through a ContentResolver. Booleans are
 * kept as integers 1 and 0. One ContentObserver per key, kept in contentObserverMap, turns
 * Settings changes into callListeners calls. Observers are unregistered when a key loses its last
 * listener or when cleanup runs.
 */
abstract class SettingsPreferenceProvider(context: Context) : PreferenceProvider() {

    protected val contentResolver: ContentResolver? = context.contentResolver
    protected val contentObserverMap = mutableMapOf<String, ContentObserver?>()

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        // Only exactly 1 reads as true; a stored 2 or -1 reads as false.
        return getInt(key, if (defaultValue) 1 else 0) == 1
    }

    override fun setBoolean(key: String, value: Boolean) {
        setInt(key, if (value) 1 else 0)
    }

    override fun negateBoolean(key: String, defaultValue: Boolean) {
        // Reads and then writes the value with no lock between the two steps.
        setBoolean(key, !getBoolean(key, defaultValue))
    }

    override fun onNoListeners(key: String) {
        val observer = contentObserverMap[key] ?: return
        contentResolver?.unregisterContentObserver(observer)

        contentObserverMap.remove(key)
    }

    override fun cleanup() {
        contentObserverMap.forEach { it.value?.also { observer -> contentResolver?.unregisterContentObserver(observer) } }
        contentObserverMap.clear()
    }

    inner class ContentObserverImpl : ContentObserver(null) {

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            // The key is taken from the URI's last path segment, which matches the key passed to
            // getUriFor when registering. A null URI produces no notification.
            callListeners(uri?.lastPathSegment ?: return)
        }
    }
}
