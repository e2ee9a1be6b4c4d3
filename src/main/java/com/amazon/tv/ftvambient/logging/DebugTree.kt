/*
 * Prepends AMBIENT_LOGGING_TAG to every tag before Timber's debug tree writes the entry, so a null
 * tag is logged as "[AMB] null".
 */
package com.amazon.tv.ftvambient.logging

import timber.log.Timber

open class DebugTree : Timber.DebugTree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        super.log(priority, "$AMBIENT_LOGGING_TAG$tag", message, t)
    }

    companion object {
        const val AMBIENT_LOGGING_TAG = "[AMB] "
    }
}
