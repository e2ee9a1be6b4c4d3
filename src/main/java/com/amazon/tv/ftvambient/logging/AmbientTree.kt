package com.amazon.tv.ftvambient.logging

import android.util.Log
import timber.log.Timber

/**
 * Every tag gets the "Ambient:" prefix, so a null tag is logged as "Ambient:null".
 */
open class AmbientTree : Timber.DebugTree() {
    override fun log(
        priority: Int,
        tag: String?,
        message: String,
        t: Throwable?
    ) {
        // Log ASSERT messages with ERROR severity
        val newPriority = if (priority == Log.ASSERT) Log.ERROR else priority

        // Add tag prefix to filter in logcat filters
        val newTag = "${AMBIENT_LOGGING_TAG}$tag"
        // ASSERT is mapped to ERROR first, so this tree never logs at ASSERT priority.
        super.log(newPriority, newTag, message, t)
    }

    companion object {
        const val AMBIENT_LOGGING_TAG = "Ambient:"
    }
}
