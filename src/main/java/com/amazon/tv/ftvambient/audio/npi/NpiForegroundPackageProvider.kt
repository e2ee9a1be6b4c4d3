/*
 * Reports the observer's current foreground package and flags whether it equals the launcher
 * package name.
 */
package com.amazon.tv.ftvambient.audio.npi

import com.amazon.tv.ftvambient.observer.NpiActivitySwitchObserver
import java.lang.ref.WeakReference

class NpiForegroundPackageProvider(
    val activitySwitchObserver: WeakReference<NpiActivitySwitchObserver>,
    val launcherPackageName: String?
) : NpiPresenter.ForegroundPackageProvider {
    override fun get(): NpiPresenter.ForegroundPackage? {
        // Returns null if the observer has been garbage-collected or has no foreground package.
        return activitySwitchObserver.get()?.currForegroundPackage?.let { pkg ->
            NpiPresenter.ForegroundPackage(pkg, pkg == launcherPackageName)
        }
    }
}
