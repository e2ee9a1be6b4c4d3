/*
 * Checks the watchdog lifecycle. The receiver starts the watchdog service on a STARTING broadcast
 * only while in ambient, and stops it on STOPPING. The service's activity switch observer ends
 * ambient once no process named after the app package is listed. The device activity manager is
 * installed before the service is created, and the process list is set on the shadow
 * ActivityManager before each resume.
 */
package com.amazon.tv.ftvambient.watchdog

import amazon.app.AmazonActivityManager
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.amazon.ambient.service.AmbientManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AmbientWatchdogTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun watchdogRunsOnlyInAmbientAndStopsAmbientWhenTheUiProcessIsGone() {
        val receiver = AmbientWatchdogReceiver()
        receiver.onReceive(app, Intent(AmbientExperienceActions.STARTING))
        // Not in ambient yet, so the STARTING broadcast starts no service.
        assertNull(shadowOf(app).nextStartedService)

        AmbientManager.getAmbientManager(app).startAmbient()
        // Starting ambient itself starts the experience service; taking it off the queue here lets
        // the next check see only the watchdog.
        assertEquals("com.amazon.tv.ftvambient.AmbientExperienceService", shadowOf(app).nextStartedService.component!!.className)
        receiver.onReceive(app, Intent(AmbientExperienceActions.STARTING))
        assertEquals(AmbientWatchdog::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        // The device hands out its activity manager under the activity service.
        val amazonActivityManager = AmazonActivityManager(app)
        Shadow.extract<ShadowContextImpl>(app.baseContext).setSystemService(Context.ACTIVITY_SERVICE, amazonActivityManager)
        // Created only after the activity service replacement above is in place.
        val watchdog = Robolectric.buildService(AmbientWatchdog::class.java).create().get()

        val activityManager = app.getSystemService(ActivityManager::class.java)
        val uiProcess = ActivityManager.RunningAppProcessInfo().apply { processName = app.packageName }
        shadowOf(activityManager).setProcesses(listOf(uiProcess))
        // Another app resuming while the app's own process is listed leaves ambient on.
        watchdog.activitySwitchObserver.onActivityResume(ComponentName("com.example.other", "com.example.other.Main"))
        assertTrue(AmbientManager.getAmbientManager(app).isInAmbient)

        shadowOf(activityManager).setProcesses(emptyList())
        // With no processes listed, the same resume ends ambient.
        watchdog.activitySwitchObserver.onActivityResume(ComponentName("com.example.other", "com.example.other.Main"))
        assertFalse(AmbientManager.getAmbientManager(app).isInAmbient)

        receiver.onReceive(app, Intent(AmbientExperienceActions.STOPPING))
        assertEquals(AmbientWatchdog::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    /**
     * The two action strings the receiver reacts to, kept local to this test.
     */
    private object AmbientExperienceActions {
        const val STARTING = "com.amazon.tv.ambient.STARTING"
        const val STOPPING = "com.amazon.tv.ambient.STOPPING"
    }
}
