/*
 * Exercises the system-event receivers: boot, the launch request, content sync and package
 * replacement. Each test calls onReceive directly or broadcasts to the declared receiver. It then
 * checks component states, pending jobs, started services, the image cache directory or logged
 * messages. Tests whose work runs off the main thread poll with short sleeps until the expected
 * log line or broadcast appears.
 */
package com.amazon.tv.ftvambient.receivers

import android.app.Application
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import com.amazon.ambient.service.AmbientService
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.AmbientTestSupport
import com.amazon.tv.ftvambient.AmbientExperienceService
import com.amazon.tv.ftvambient.BootCompletedReceiver
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SystemReceiversTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val launchReceiver = ComponentName(app, LaunchReceiver::class.java)

    @Test
    fun bootEnablesReceiversAndQueuesCapabilitiesOnlyWithTheAmbientFeature() {
        BootCompletedReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        // Without the ambient feature, boot is expected to leave LaunchReceiver disabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.packageManager.getComponentEnabledSetting(launchReceiver))

        shadowOf(app.packageManager).setSystemFeature(BootCompletedReceiver.AMBIENT_SERVICE_FEATURE, true)
        BootCompletedReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.packageManager.getComponentEnabledSetting(launchReceiver))
        val jobs = (app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).allPendingJobs
        // Only the presence of a pending job with id 1000 is checked.
        assertTrue(jobs.any { it.id == 1000 })
    }

    @Test
    fun launchRequestStartsTheAmbientService() {
        LaunchReceiver().onReceive(app, Intent(LaunchReceiver.LAUNCH_AMBIENT_ACTION))

        val started = shadowOf(app).nextStartedService
        assertEquals(ComponentName(app, AmbientExperienceService::class.java), started.component)
        // The launch is a service start with the start command in its extras.
        assertEquals(AmbientService.COMMAND_START, started.getStringExtra(AmbientService.EXTRA_COMMAND))
    }

    @Test
    fun contentSyncClearsTheImageCacheAndSyncsTheLibraryConfiguration() {
        AmbientTestSupport.createComponent()
        // The cache directory is created first, so its absence afterwards shows that the sync
        // deleted it.
        val cache = File(app.cacheDir, "image_manager_disk_cache").apply { mkdirs() }
        // The tree may log from worker threads while the test reads the list, so a copy-on-write
        // list is used.
        val log = java.util.concurrent.CopyOnWriteArrayList<String>()
        val tree = object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { log.add(message) }
        }
        Timber.plant(tree)
        try {
            // A different action goes first. The single completion line checked at the end shows
            // that it started no sync.
            SyncContentReceiver().onReceive(app, Intent("com.example.OTHER"))
            SyncContentReceiver().onReceive(app, Intent(SyncContentReceiver.SYNC_ACCOUNT_INTENT_ACTION_PROTECTED))
            // Waits up to 50 × 100 ms, five seconds, for the sync to finish.
            for (i in 0 until 50) {
                if (log.contains("Amazon Content Sync completed")) break
                Thread.sleep(100)
            }
        } finally {
            // Runs even if waiting throws, so later tests start without this tree or component.
            Timber.uproot(tree)
            AmbientLibrary.destroyAmbientComponent()
        }
        assertFalse(cache.exists())
        assertTrue(log.contains("featureCheckers sync completed"))
        assertEquals(1, log.count { it == "Amazon Content Sync completed" })
    }

    @Test
    fun packageReplacedClearsTheImageCacheAndAsksTheLauncherToClear() {
        val cache = File(app.cacheDir, "image_manager_disk_cache").apply { mkdirs() }
        // A file inside makes the cache non-empty, so the receiver has to remove its contents as
        // well.
        File(cache, "entry").writeText("x")

        app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(cache.exists())

        // The launcher is asked after two seconds.
        var asked = false
        // Up to 60 rounds of idling and a 100 ms sleep, about six seconds, well past the
        // two-second delay.
        for (i in 0 until 60) {
            shadowOf(Looper.getMainLooper()).idle()
            asked = shadowOf(app).broadcastIntents.any { it.action == "com.amazon.tv.launcher.mediabrowse.CLEAR_CACHE_FOR_ENTITY" }
            if (asked) break
            Thread.sleep(100)
        }
        assertTrue(asked)
    }
}
