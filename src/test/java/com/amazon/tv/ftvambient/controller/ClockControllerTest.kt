/*
 * Runs the clock controller in a Robolectric activity, using the app's main Koin module, and
 * follows the time view through its life. The clock is visible at start, and a minute tick
 * rewrites its text. Under SHOW_THEN_HIDE it is gone after ten seconds, and a proximity event
 * brings it back for another ten. Koin starts in setUp because the test reads PreferenceStore from
 * the same global graph the controller uses. Teardown cleans up the clock before stopping that
 * graph.
 */
package com.amazon.tv.ftvambient.controller

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.di.mainModule
import com.amazon.tv.ftvambient.focus.FocusManager
import com.amazon.tv.ftvambient.preferences.ContentVisibility
import com.amazon.tv.ftvambient.preferences.PreferenceStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClockControllerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val clock = ClockController()

    @Before
    fun setUp() {
        // Starts the global Koin graph, which the test body then queries through GlobalContext.
        startKoin { androidContext(app); modules(mainModule) }
    }

    @After
    fun tearDown() {
        // Cleanup runs while the Koin graph the controller was initialized from is still running.
        clock.cleanup()
        stopKoin()
    }

    /**
     * Moves the main looper's clock forward by whole seconds and runs every task that falls due,
     * so the fade timer is tested without real waiting.
     */
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun clockUpdatesOnEachTickFadesAfterTenSecondsAndComesBackOnPresence() {
        val preferences = GlobalContext.get().get<PreferenceStore>()
        // SHOW_THEN_HIDE is the mode the later assertions expect to fade, and weather is set to
        // HIDE.
        preferences.clock.set(ContentVisibility.SHOW_THEN_HIDE)
        preferences.weather.set(ContentVisibility.HIDE)
        val sensors = app.getSystemService(SensorManager::class.java)
        // The proximity sensor is added before initialize, so the controller can find it and
        // register a listener that the later event reaches.
        val proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY)
        shadowOf(sensors).addSensor(proximity)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = RelativeLayout(activity).also { activity.setContentView(it) }
        clock.initialize(activity, parent, FocusManager(object : FocusManager.Focusable {}))
        val time = parent.findViewById<TextView>(R.id.time)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, time.visibility)

        // The text is cleared first, so a match below proves the tick rewrote it; the regex
        // accepts times such as 9:05 or 12:30.
        time.text = ""
        app.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(time.text.toString(), time.text.matches(Regex("\\d{1,2}:\\d\\d")))

        // Nine seconds in, the clock is still shown; two more bring it to 11 s, past the
        // ten-second fade, so it is GONE.
        idleFor(9)
        assertEquals(View.VISIBLE, time.visibility)
        idleFor(2)
        assertEquals(View.GONE, time.visibility)
        // A tick leaves the faded clock hidden; someone coming into the room brings it back.
        app.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, time.visibility)
        // A reading of 1 is delivered to every listener registered on the shadow sensor manager
        // and counts as someone being present.
        shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(proximity).setValues(floatArrayOf(1f)).setTimestamp(1).build())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, time.visibility)
        // Eleven seconds after the presence event the clock is hidden again, so the fade timer
        // restarts each time the clock is shown.
        idleFor(11)
        assertEquals(View.GONE, time.visibility)
    }
}
