/*
 * Drives the preferences screen under Robolectric as a TV panel with a proximity sensor. Rows are
 * found by their focusable text views and clicked, and the test then reads back what the store and
 * the system settings hold. setUp builds a SettingsTestStore that starts Koin and registers the
 * store itself, so the activity resolves the same store the assertions read. Each click is
 * followed by idling the main looper, because the page change or write it triggers runs there.
 */
package com.amazon.tv.ftvambient.preferences

import android.app.AlertDialog
import android.content.DialogInterface
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amazon.ambient.service.AmbientManager
import com.amazon.tv.ftvambient.utils.SensorUtils
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PreferencesActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Rebuilt in each setUp, so every test starts from a fresh store and a fresh Koin instance.
     */
    private lateinit var test: SettingsTestStore

    @Before
    fun setUp() {
        // a TV panel with a proximity (presence) sensor
        shadowOf(context.packageManager).setSystemFeature("com.amazon.hardware.tv_screen", true)
        val sensorManager = context.getSystemService(SensorManager::class.java)
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY))
        test = SettingsTestStore(context, module {
            // Koin builds this SensorUtils only when something first resolves it, from the ambient
            // manager for the application context.
            single { SensorUtils(AmbientManager.getAmbientManager(context)) }
        }, registersItself = true)
    }

    @After
    fun tearDown() {
        // startKoin fails while another Koin instance is running, so every test must stop the one
        // SettingsTestStore started.
        stopKoin()
    }

    /**
     * Collects, depth first, the text of every focusable TextView under the decor view. Focusable
     * text views stand for the selectable rows, so labels that aren't focusable are left out.
     */
    private fun rows(activity: PreferencesActivity): List<String> {
        val list = mutableListOf<String>()
        fun walk(view: View) {
            if (view is TextView && view.isFocusable) list.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return list
    }

    /**
     * Matching by prefix lets a row's text carry more after its title. The !! makes a missing row
     * fail the test at once.
     */
    private fun row(activity: PreferencesActivity, title: String): View {
        fun find(view: View): View? {
            if (view is TextView && view.isFocusable && view.text.startsWith(title)) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        return find(activity.window.decorView)!!
    }

    /**
     * The title doubles as the failure message if performClick reports the click as unhandled.
     */
    private fun choose(activity: PreferencesActivity, title: String) {
        assertTrue(title, row(activity, title).performClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun listsTheSettingsAndChoosingAnItemWritesIt() {
        val activity = Robolectric.buildActivity(PreferencesActivity::class.java).setup().get()
        val main = rows(activity)
        for (title in listOf("Change Background", "Background Rotation Speed", "Shuffle", "Clock",
                "Weather", "Advanced Settings")) {
            assertTrue("$title in $main", main.any { it.startsWith(title) })
        }

        choose(activity, "Shuffle")
        // One click is expected to leave shuffle false, so its default is on.
        assertEquals(false, test.store.backgroundShuffle.get())

        choose(activity, "Background Rotation Speed")
        choose(activity, "10 minutes")
        assertEquals(BackgroundRotationSpeeds.TEN_MINUTES, test.store.backgroundRotationSpeed.get())
        assertEquals("Preferences", activity.pageTitle.toString())

        choose(activity, "Advanced Settings")
        val advanced = rows(activity)
        for (title in listOf("Power Button", "Motion Detection", "Start Ambient After", "Quiet Hours",
                "Sleep After", "Widget Size", "Widgets at Start", "Border")) {
            assertTrue("$title in $advanced", advanced.any { it.startsWith(title) })
        }

        choose(activity, "Start Ambient After")
        choose(activity, "30 minutes")
        val resolver = context.contentResolver
        // A single choice writes three settings. The system and contextual screen-off timeouts
        // both get the chosen wait, and sleep_timeout gets that wait plus 4 × 3,600,000 ms (four
        // hours) plus 60,000 ms (one minute).
        assertEquals(WAIT_TIME_MILLIS_THIRTY_MINUTES, Settings.System.getInt(resolver, "screen_off_timeout"))
        assertEquals(WAIT_TIME_MILLIS_THIRTY_MINUTES, Settings.Secure.getInt(resolver, "contextual_screen_off_timeout"))
        assertEquals(WAIT_TIME_MILLIS_THIRTY_MINUTES + 4 * 3_600_000 + 60_000,
            Settings.Secure.getInt(resolver, "sleep_timeout"))

        choose(activity, "Widget Size")
        choose(activity, "Large")
        assertEquals(WidgetSizes.LARGE, test.store.widgetSize.get())

        choose(activity, "Quiet Hours")
        // Setting a schedule opens a start dialog and then an end dialog. The negative button on
        // each is expected to keep that dialog's preset time.
        choose(activity, "Set schedule")
        val start = ShadowAlertDialog.getLatestAlertDialog()
        start.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val end = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // Confirms that a second dialog really opened, rather than the first one being read twice.
        assertTrue(end !== start)
        end.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // With both presets kept, the stored value is 21:00 to 07:00, in the HH:mm:ss/HH:mm:ss
        // form that QuietHours parses.
        assertEquals("21:00:00/07:00:00", Settings.Secure.getString(resolver, "ambient_quiet_hours"))
    }

    @Test
    fun togglingASwitchKeepsItsRowFocused() {
        // A TV has no touch screen, so its rows take focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val activity = Robolectric.buildActivity(PreferencesActivity::class.java).setup().get()
        assertTrue(row(activity, "Shuffle").requestFocus())

        choose(activity, "Shuffle")

        // The row is looked up again after the click, so the test holds even if toggling rebuilds
        // the row's views.
        assertTrue(row(activity, "Shuffle").isFocused)
    }
}
