/*
 * Reports whether accessibility is on through the system AccessibilityManager, unless the shared
 * companion flag forces false, and keeps track of the listeners it registers so that they can be
 * removed together. Each added listener is registered with the manager and stored in a set, both
 * under one lock. destroy walks that set, unregisters each listener and empties it. The flag lives
 * in the companion object, so setting it affects every instance.
 */
package com.amazon.layoutmanager.common.utils

import android.content.Context
import android.util.Log
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityManager.AccessibilityStateChangeListener

import java.util.HashSet

class AccessibilityModeObserver constructor(
    private val accessibilityManager: AccessibilityManager
) {

    /**
     * Being a set, it holds a listener only once even if it is added again.
     */
    private val listeners: MutableSet<AccessibilityStateChangeListener> = HashSet()

    private val listenersLock = Object()

    constructor(context: Context) : this(
        context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    )

    /**
     * Gets if accessibility mode is enabled.
     */
    fun getAccessibilityMode(): Boolean {
        /* While the widget UI testing flag is set, accessibility mode is reported as disabled. */
        if (mmFlag) {
            Log.i(TAG, String.format("Widget UI testing flag is \"%s\"", mmFlag))
            return false
        }
        return accessibilityManager.isEnabled
    }

    /**
     * Add a listener to receive accessibility mode changes.
     */
    fun addAccessibilityStateChangeListener(listener: AccessibilityStateChangeListener) {
        synchronized(listenersLock) {
            accessibilityManager.addAccessibilityStateChangeListener(listener)
            listeners.add(listener)
        }
    }

    /**
     * Removes all registered listeners from the accessibility manager.
     */
    fun destroy() {
        synchronized(listenersLock) {
            for (listener in listeners) {
                accessibilityManager.removeAccessibilityStateChangeListener(listener)
            }
            // Clearing the set means a second destroy call makes no further calls to the manager.
            listeners.clear()
        }
    }

    companion object {
        private val TAG = "[com.amazon.widgets]" + AccessibilityModeObserver::class.java.simpleName
        /**
         * This is a public var, so it can also be assigned directly, which skips the log line in
         * setMMFlag.
         */
        var mmFlag = false

        fun setMMFlag(value: Boolean) {
            mmFlag = value
            Log.i(TAG, String.format("Widget UI testing flag is \"%s\"", mmFlag))
        }
    }
}
