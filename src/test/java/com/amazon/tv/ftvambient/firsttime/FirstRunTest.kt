/*
 * Drives FirstTimeController and MotionDetectionIntroActivity under Robolectric and reads what
 * they start and write. The controller test builds its own Koin graph from SettingsTestStore and
 * attaches the controller to a RelativeLayout set as an Activity's content. It advances the main
 * looper so delayed launches and broadcast receivers run before each nextStartedActivity check.
 * The motion test opens the intro screen with a setup-flow intent naming a restore action, clicks
 * enable, and checks the secure setting and the follow-up launch.
 */
package com.amazon.tv.ftvambient.firsttime

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.widget.Button
import android.widget.RelativeLayout
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.focus.FocusManager
import com.amazon.tv.ftvambient.preferences.MotionDetectionSensitivities
import com.amazon.tv.ftvambient.preferences.SettingsTestStore
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** First run on the main screen: the welcome after the first ingress, the screens its broadcasts ask for, and the motion choice. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FirstRunTest {
    @After
    fun tearDown() {
        // Stops Koin so a context started during the test does not carry into the next one.
        stopKoin()
    }

    @Test
    fun welcomeAfterFirstIngress_thenGalleryAndAiArtOnBroadcasts() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // lateinit so the module's lambdas can refer back to the store being built; Koin only runs
        // them when resolving, after the assignment.
        lateinit var settings: SettingsTestStore
        settings = SettingsTestStore(activity, module {
            single { settings.store }
            single { settings.metricsClient }
        })
        val root = RelativeLayout(activity)
        activity.setContentView(root)
        val controller = FirstTimeController(1)
        controller.initialize(activity, root, FocusManager(object : FocusManager.Focusable {}))

        // initialize marks the first-time power presentation at once, before the welcome is
        // launched.
        assertTrue(settings.store.firstTimePowerPresented.get())
        // Three seconds of main-looper time are idled so the delayed welcome launch runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val welcome = shadowOf(activity).nextStartedActivity
        assertEquals(FirstTimeActivity::class.java.name, welcome.component!!.className)

        // Broadcasts are delivered through the main looper, so each send is followed by idle()
        // before the started activity is read.
        activity.sendBroadcast(Intent(FirstTimeController.ACTION_FIRST_TIME_BG_GALLERY))
        shadowOf(Looper.getMainLooper()).idle()
        val gallery = shadowOf(activity).nextStartedActivity
        assertEquals(FirstTimeActivity::class.java.name, gallery.component!!.className)
        // Both launches target FirstTimeActivity; only their extras tell the gallery screen apart
        // from the welcome.
        assertFalse(gallery.extras.toString() == welcome.extras.toString())

        activity.sendBroadcast(Intent(FirstTimeController.ACTION_FIRST_TIME_AI_ART))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AIArtFTUEActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        controller.cleanup()
    }

    @Test
    fun motionDetectionIntro_writesTheChoiceAndReturnsToSetup() {
        // The restore action extra names the intent to start once the choice is made.
        val intent = Intent(MotionDetectionIntroActivity.ACTIVITY_STARTED_FROM_OOBE_ACTION)
            .putExtra(MotionDetectionIntroActivity.EXTRA_OOBE_RESTORE_ACTION_KEY, "com.example.oobe.RESTORE")
        val activity = Robolectric.buildActivity(MotionDetectionIntroActivity::class.java, intent).setup().get()
        // The setup flow opens the screen by its action alone.
        assertEquals(MotionDetectionIntroActivity::class.java.name,
            activity.packageManager.resolveActivity(Intent(intent.action).setPackage(activity.packageName),
                PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo?.name)

        // Enabling writes MEDIUM's ordinal, as a string, into the secure ambient_motion_detection
        // setting.
        activity.findViewById<Button>(R.id.motion_detection_enable_button).performClick()

        assertEquals(
            MotionDetectionSensitivities.MEDIUM.ordinal.toString(),
            Settings.Secure.getString(activity.contentResolver, "ambient_motion_detection")
        )
        // After the write the restore action is started with extra_restore_point_move_forward
        // true, and the screen finishes.
        val restore = shadowOf(activity).nextStartedActivity
        assertEquals("com.example.oobe.RESTORE", restore.action)
        assertTrue(restore.getBooleanExtra("extra_restore_point_move_forward", false))
        assertTrue(activity.isFinishing)
        // Exactly one activity is started: nothing is queued after the restore intent.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
