package com.amazon.tv.ftvambient

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.layoutmanager.common.LayoutManagerTestAccess
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import stubs.device.DeviceManagersHost
import stubs.server.BackgroundContentRoutes
import stubs.server.LocalServer
import stubs.widgets.WidgetServicesHost
import timber.log.Timber
import java.time.Duration

/**
 * The main screen as the program starts it (the app's own DI): layout, the two phases of the
 * controllers, keys routed by focus, and the ambient service's broadcasts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AmbientApplication::class, qualifiers = "w960dp-h540dp-land-tvdpi")
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var screen: ActivityController<MainActivity>

    @Before
    fun setUp() {
        // The device's part, as the start plays it: its input, power and activity managers.
        DeviceManagersHost.install(app)
        // The app's own services the widget rows bind, as the system binds them.
        WidgetServicesHost.install(app)
        // The stock backgrounds come from the local server replacement, as at the start.
        BackgroundContentRoutes.register()
        AmbientLibrary.getAmbientComponent()!!.settingsPreferences
            .setCustomStockContentUrl(LocalServer.baseUrl() + BackgroundContentRoutes.STOCK_CONTENT_PATH)
    }

    @After
    fun tearDown() {
        // The screen lets go of what outlives a test (the voice directive receiver, the bus
        // subscriptions) as the system would end it.
        screen.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        stopKoin()
        AmbientLibrary.destroyAmbientComponent()
        Timber.uprootAll()
    }

    private fun launch() = Robolectric.buildActivity(
        MainActivity::class.java,
        Intent(app, MainActivity::class.java).putExtra("extra_ingress_reason", 2),
    ).also { screen = it }

    @Test
    fun screenStartsItsControllersInTwoPhasesAndRoutesKeysByFocus() {
        val controller = launch().create()
        val activity = controller.get()
        // activity_main with the first phase in it: the background and the menu.
        assertNotNull(activity.findViewById<View>(R.id.rra_overlay))
        assertNotNull(activity.findViewById<View>(R.id.background_root))
        assertNull(activity.findViewById<View>(R.id.clock_layout))

        // The second phase (clock, now playing, first run, rotation) follows the background's
        // first render, or at the latest 10 s.
        controller.start().resume().visible()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertNotNull(activity.findViewById<View>(R.id.clock_layout))
        assertNotNull(activity.findViewById<View>(R.id.time))
        // Ten seconds on, the hints start with the enter-ambient trigger, which records its metric.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        LayoutManagerTestAccess.awaitTrue { ShadowLog.getLogsForTag("Stub").any { it.msg.contains("ENTER_AMBIENT_TRIGGER") } }

        // A key makes the screen active, so DPAD right reaches the rotation controller; MENU opens
        // the context menu.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)))
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_MENU, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)))
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)
    }

    @Test
    fun updateScreenOnNeedsUpdate_backOnStandby_finishOnStopping() {
        val activity = launch().setup().get()

        app.sendBroadcast(Intent("com.amazon.tv.ftvambient.apkneedsupdate"))
        shadowOf(Looper.getMainLooper()).idle()
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertTrue(started.any { it.component?.className == AmbientCheckForUpdateActivity::class.java.name })

        app.sendBroadcast(Intent("com.amazon.tv.ambient.STANDBY"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(activity).isTaskMovedToBack)
        assertFalse(activity.isFinishing)

        app.sendBroadcast(Intent("com.amazon.tv.ambient.STOPPING").putExtra("extra_egress_reason", 3))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
