/*
 * Drives AmbientExperienceService with command intents through Robolectric's service controller.
 * The checks are the activity it starts, the broadcasts it sends and whether it stops itself.
 * Global settings choose standby, locked-profile and demo-mode cases. A registered power-manager
 * service and feature flag stand in for the device's power manager. run builds a fresh service for
 * each call, and the timer test reuses one controller so its three commands reach the same
 * instance.
 */
package com.amazon.tv.ftvambient

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import com.amazon.ambient.service.AmbientService
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.android.server.power.AmazonPowerManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl

@RunWith(RobolectricTestRunner::class)
@Config(application = AmbientApplication::class)
class AmbientExperienceServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopKoin()
        AmbientLibrary.destroyAmbientComponent()
    }

    /**
     * Builds a command intent; the reason defaults to 1 and the flags to 0 unless a test overrides
     * them.
     */
    private fun command(command: String, reason: Int = 1, flags: Int = 0) =
        Intent(AmbientService.SERVICE_INTERFACE)
            .putExtra(AmbientService.EXTRA_COMMAND, command)
            .putExtra(AmbientService.EXTRA_REASON, reason)
            .putExtra(AmbientService.EXTRA_FLAGS, flags)

    /**
     * Sends the intents in order with start ids 1, 2, 3 and so on, then idles the main looper so
     * posted work has run before the service is returned.
     */
    private fun run(vararg intents: Intent): AmbientExperienceService {
        val controller = Robolectric.buildService(AmbientExperienceService::class.java).create()
        intents.forEachIndexed { i, intent -> controller.withIntent(intent).startCommand(0, i + 1) }
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    @Test
    fun startLaunchesTheScreenWithTheIngressReasonAndStopAndRestartFollow() {
        run(command(AmbientService.COMMAND_START, reason = 2))
        // nextStartedActivity takes the activity off the shadow's queue, so the later check sees
        // only the one started by restart.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals(2, started.getIntExtra(AmbientExperienceService.EXTRA_INGRESS_REASON, -1))
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == AmbientExperienceService.ACTION_AMBIENT_STARTING })

        run(command(AmbientService.COMMAND_STOP, reason = 4))
        // broadcastIntents keeps growing across run calls, so last picks the stopping broadcast
        // sent by this stop.
        val stopping = shadowOf(app).broadcastIntents.last { it.action == AmbientExperienceService.ACTION_AMBIENT_STOPPING }
        assertEquals(4, stopping.getIntExtra(AmbientExperienceService.EXTRA_EGRESS_REASON, -1))

        run(command(AmbientService.COMMAND_RESTART))
        val restarted = shadowOf(app).nextStartedActivity
        // Infix and binds tighter than !=, so this tests the clear-top bit of the restart intent's
        // flags.
        assertTrue(restarted.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }

    @Test
    fun standbyIsEnteredWhenTheDeviceAllowsIt() {
        // With standby allowed, start must not launch the screen and must broadcast the standby
        // action instead.
        Settings.Global.putInt(app.contentResolver, AmbientService.SETTING_STANDBY_ALLOWED, 1)
        run(command(AmbientService.COMMAND_START))
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == AmbientExperienceService.ACTION_AMBIENT_STANDBY })
    }

    @Test
    fun powerOffTimerStopsWhenAmbientTakesOverAndRunsAgainOnTheNextStandby() {
        Settings.Global.putInt(app.contentResolver, AmbientService.SETTING_STANDBY_ALLOWED, 1)
        val controller = Robolectric.buildService(AmbientExperienceService::class.java).create()
        controller.withIntent(command(AmbientService.COMMAND_START)).startCommand(0, 1)
        // Standby ends for ambient before the timer (100 ms without a presence sensor) runs out.
        controller.withIntent(command(AmbientService.COMMAND_STOP, flags = 2)).startCommand(0, 2)
        // Waits well past the 100 ms timer in real time, then drains the looper. A timer still
        // running would have stopped the service by now.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(shadowOf(controller.get()).isStoppedBySelf)

        controller.withIntent(command(AmbientService.COMMAND_START)).startCommand(0, 3)
        // Polls for up to 5 s, idling the looper every 20 ms, until the second standby's timer
        // stops the service.
        val deadline = System.currentTimeMillis() + 5_000
        while (!shadowOf(controller.get()).isStoppedBySelf && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
    }

    @Test
    fun lockedProfileOrStoreModeSleepsTheDeviceInsteadOfStarting() {
        // The feature flag and the registered system service let the service find a power manager
        // in Robolectric.
        shadowOf(app.packageManager).setSystemFeature("com.fireos.sdk.amazon_power_manager", true)
        Shadow.extract<ShadowContextImpl>(app.baseContext)
            .setSystemService("amazonpowermanagerservice", AmazonPowerManager(app))

        // With this state at 0, the locked-profile case this test names, start must launch nothing
        // and stop itself.
        Settings.Global.putInt(app.contentResolver, "amazon_adult_validated_state", 0)
        val locked = run(command(AmbientService.COMMAND_START))
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(shadowOf(locked).isStoppedBySelf)

        // The validated state is restored so that only demo mode differs in the second case.
        Settings.Global.putInt(app.contentResolver, "amazon_adult_validated_state", 1)
        Settings.Global.putInt(app.contentResolver, "device_demo_mode", 1)
        val storeMode = run(command(AmbientService.COMMAND_START))
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(shadowOf(storeMode).isStoppedBySelf)
    }
}
