/*
 * Tracks the last two resumed components from activity-switch callbacks and exposes their class
 * and package names to subclasses, which react in onActivityResumeChildImpl.
 */
package com.amazon.tv.ftvambient.observer

import amazon.app.AmazonActivityManager
import android.content.ComponentName
import timber.log.Timber

abstract class AbstractActivitySwitchObserver : AmazonActivityManager.IActivitySwitchObserver {

    companion object {
        const val AMBIENT_CLASS_NAME = "com.amazon.tv.ftvambient.MainActivity"
    }

    private var prevForegroundComponentName: ComponentName? = null
    private var currForegroundComponentName: ComponentName? = null

    val prevForegroundClass: String?
        get() = prevForegroundComponentName?.className

    val currForegroundClass: String?
        get() = currForegroundComponentName?.className

    val currForegroundPackage: String?
        get() = currForegroundComponentName?.packageName


    override fun onActivityResume(componentName: ComponentName?) {
        // The old current value must be copied into previous before it is overwritten, or both
        // fields would hold the new component.
        prevForegroundComponentName = currForegroundComponentName
        Timber.d("Previous ${getForegroundComponentString(prevForegroundComponentName)}")
        currForegroundComponentName = componentName
        Timber.d("Current ${getForegroundComponentString(currForegroundComponentName)}")

        // The hook runs only after both fields are updated, so subclasses see the new pair; a null
        // componentName makes the current names null.
        onActivityResumeChildImpl()
    }

    private fun getForegroundComponentString(componentName: ComponentName?): String {
        return "foreground: ${componentName?.packageName}, ${componentName?.className}"
    }

    abstract fun onActivityResumeChildImpl()
}
