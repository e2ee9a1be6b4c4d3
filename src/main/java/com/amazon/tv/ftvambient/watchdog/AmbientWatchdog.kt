/*
 * Keeps an unbound service alive while the device is in ambient, and stops ambient when another
 * package's activity resumes but no process named after the ambient package is running. onCreate
 * gets both managers. It registers the activity switch observer only when the activity manager
 * cast succeeds and ambient is active; otherwise the service stops itself. onDestroy unregisters
 * the observer. On each resume, the observer runs the process scan.
 */
package com.amazon.tv.ftvambient.watchdog

import amazon.app.AmazonActivityManager

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.IBinder

import com.amazon.ambient.service.AmbientManager

import timber.log.Timber

class AmbientWatchdog : Service() {
    private lateinit var ambientManager: AmbientManager
    private var activityManager: AmazonActivityManager? = null

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        Timber.i("Starting ambient watchdog")
        super.onCreate()
        ambientManager = AmbientManager.getAmbientManager(this)
        // as? gives null when the system service is not an AmazonActivityManager, which sends
        // onCreate into the stop branch.
        activityManager = getSystemService(ACTIVITY_SERVICE) as? AmazonActivityManager
        when {
            activityManager != null && ambientManager.isInAmbient() -> {
                activityManager?.registerActivitySwitchObserver(activitySwitchObserver)
            }
            else -> {
                Timber.e("AmazonActivityManager is null or the device is not in Ambient state. Stopping watchdog.")
                stopSelf()
            }
        }
    }

    override fun onDestroy() {
        Timber.i("Stopping ambient watchdog")
        // The null-check covers the case where the cast in onCreate gave null and nothing was
        // registered.
        activityManager?.unregisterActivitySwitchObserver(activitySwitchObserver)
        super.onDestroy()
    }

    /**
     * Observer for activity switches. When an activity of another package resumes while the device
     * is in ambient but the ambient UI process is not running, ambient is stopped.
     */
    internal val activitySwitchObserver =
        object : AmazonActivityManager.IActivitySwitchObserver {
            override fun onActivityResume(componentName: ComponentName?) {
                if (componentName?.packageName != AMBIENT_PACKAGE_NAME) {
                    // ambientManager is set in onCreate before the observer is registered, so the
                    // lateinit field is initialized by the time a resume arrives.
                    if (ambientManager.isInAmbient() && !amazonWatchdogIsAmbientUIProcessRunning()) {
                        Timber.e("AmbientManager thinks we're in ambient but the UI process is not running.")
                        ambientManager.stopAmbient()
                    }
                }
            }
        }

    private fun amazonWatchdogIsAmbientUIProcessRunning(): Boolean {
        val runningAppProcesses = activityManager?.runningAppProcesses
        // A null process list is treated as empty, so the scan then reports that the ambient
        // process is not running.
        for (proccessInfo in runningAppProcesses ?: listOf()) {
            Timber.d("processName: %s", proccessInfo.processName)

            // The match is an exact comparison of the process name with the package name.
            if (proccessInfo.processName == AMBIENT_PACKAGE_NAME) {
                // Ambient process is running -- no need to iterate any further
                return true
            }
        }
        return false
    }

    companion object {
        const val AMBIENT_PACKAGE_NAME = "com.amazon.tv.ftvambient"
    }
}
