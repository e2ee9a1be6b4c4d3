/*
 * Base for typed key/value preference stores that can notify listeners when a key changes.
 * Subclasses supply the get and set methods and call callListeners when their backing store
 * reports a change. registerListener files a holder with a fresh token under the key. Calling
 * unregister on the token removes that holder under listenerLock. When a key's list becomes empty,
 * the key is dropped and onNoListeners runs, so a subclass can release whatever it watches for
 * that key.
 */
package com.amazon.tv.ftvambient.preferences.providers

import com.amazon.tv.ftvambient.preferences.PreferenceListenerToken
import timber.log.Timber
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

abstract class PreferenceProvider {

    /**
     * Guards listenerMap. The shown registerListener overrides take this lock before calling
     * super, and unregistering and notifying take it here.
     */
    protected val listenerLock = ReentrantLock()
    val listenerMap = mutableMapOf<String, MutableList<PreferenceProviderListenerHolder>>()

    open fun cleanup() {}

    abstract fun getBoolean(key: String, defaultValue: Boolean): Boolean
    abstract fun setBoolean(key: String, value: Boolean)
    abstract fun negateBoolean(key: String, defaultValue: Boolean)
    abstract fun getString(key: String, defaultValue: String): String
    abstract fun setString(key: String, value: String)
    abstract fun getInt(key: String, defaultValue: Int): Int
    abstract fun setInt(key: String, value: Int)

    /**
     * add returns a non-null Boolean, so the elvis branch runs only when the key has no list yet;
     * it then creates a list holding this first holder.
     */
    open fun registerListener(key: String, listener: PreferenceProviderListener): PreferenceListenerToken {
        val listenerToken = PreferenceListenerTokenImpl(key)

        listenerMap[key]?.add(
                PreferenceProviderListenerHolder(listener, listenerToken))
                ?: listenerMap.put(key, mutableListOf(
                PreferenceProviderListenerHolder(listener, listenerToken)))

        return listenerToken
    }

    protected open fun onNoListeners(key: String) {}

    private fun unregisterListener(token: PreferenceListenerToken, key: String) {
        listenerLock.withLock {
            val listenerList = listenerMap[key] ?: return

            // Token equality is identity, because the token class does not override equals. Only
            // the holder created for this exact token is removed, even if the same listener was
            // registered more than once.
            if (!listenerList.removeAll {
                        it.token == token
                    }) {
                Timber.e("Token provided for unregistering is invalid.")
            }
            if (listenerList.isEmpty()) {
                listenerMap.remove(key)
                // Runs while listenerLock is still held, after the key is gone from the map. An
                // override that checks listenerMap sees the state after removal.
                onNoListeners(key)
            }
        }
    }

    protected fun callListeners(key: String) {
        // The list is copied under the lock and then iterated outside it. A listener can therefore
        // register or unregister during its callback without changing the list being walked.
        listenerLock.withLock { listenerMap[key]?.toList() }?.forEach {
            it.listener.onPreferenceChanged()
        } ?: return
    }

    /**
     * An inner class, so the token can reach the provider's private unregisterListener and
     * remembers which key it belongs to.
     */
    private inner class PreferenceListenerTokenImpl(val key: String) : PreferenceListenerToken {
        override fun unregister() {
            unregisterListener(this, key)
        }
    }

    data class PreferenceProviderListenerHolder(
        val listener: PreferenceProviderListener,
        val token: PreferenceListenerToken
    )

    /**
     * A listener to notify of updates between [PreferenceProvider] and [PreferenceProviderListener].
     */
    fun interface PreferenceProviderListener {

        fun onPreferenceChanged()
    }
}
