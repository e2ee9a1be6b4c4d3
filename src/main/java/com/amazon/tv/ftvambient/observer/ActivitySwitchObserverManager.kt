/*
 * Registers and unregisters activity-switch observers with the system activity service, but only
 * when that service is an AmazonActivityManager.
 */
package com.amazon.tv.ftvambient.observer

import amazon.app.AmazonActivityManager
import android.content.Context
import timber.log.Timber

object ActivitySwitchObserverManager {

    fun register(context: Context?, observer: AmazonActivityManager.IActivitySwitchObserver?) {
        // A null context or observer makes the call a silent no-op.
        if (observer == null || context == null) return

        Timber.d("register observer: ${observer.javaClass.simpleName}")
        getActivityManager(context)?.registerActivitySwitchObserver(observer)
    }

    fun unregister(context: Context?, observer: AmazonActivityManager.IActivitySwitchObserver?) {
        if (observer == null || context == null) return

        Timber.d("unregister observer: ${observer.javaClass.simpleName}")
        getActivityManager(context)?.unregisterActivitySwitchObserver(observer)
    }

    private fun getActivityManager(context: Context): AmazonActivityManager? {
        // When the service is missing or of another type, this logs an error and returns null, so
        // register and unregister then do nothing.
        context.getSystemService(Context.ACTIVITY_SERVICE).let {
            return if (it is AmazonActivityManager) {
                it
            } else {
                Timber.e("Can't obtain instance of AmazonActivityManager")
                null
            }
        }
    }
}
