/*
 * Keeps DebugTree's tag prefix but drops every entry below Log.INFO, so debug and verbose messages
 * are not written.
 */
package com.amazon.tv.ftvambient.logging

import android.util.Log

class ReleaseTree : DebugTree() {

    override fun isLoggable(tag: String?, priority: Int): Boolean {
        return priority >= Log.INFO && super.isLoggable(tag, priority)
    }
}
