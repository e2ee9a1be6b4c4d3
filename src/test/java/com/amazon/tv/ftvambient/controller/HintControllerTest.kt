/*
 * Checks the hint controller's timing in a Robolectric activity. Before HINT_BEGINNING_DELAY_MS
 * the text is empty; then a string from the general array appears at full alpha and fades to zero.
 * A trigger sent through the Koin-held HintTriggerDispatcher while focus is active shows a
 * different general hint HINT_PASSIVE_START_DELAY_MS after focus turns passive. setUp creates the
 * ambient component and then Koin, and teardown releases them in reverse after cleaning up the
 * controller.
 */
package com.amazon.tv.ftvambient.controller

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.RelativeLayout
import android.widget.TextView
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.di.mainModule
import com.amazon.tv.ftvambient.focus.FocusManager
import com.amazon.tv.ftvambient.hints.HintTrigger
import com.amazon.tv.ftvambient.hints.HintTriggerDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HintControllerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Every hint text the test accepts must be in this set, read once from resources.
     */
    private val general = app.resources.getStringArray(R.array.general).toSet()
    private lateinit var hints: HintController

    @Before
    fun setUp() {
        // Created before the Koin graph starts and destroyed only after it stops.
        AmbientLibrary.createAmbientComponent(AmbientLibrary.ClientContext(1, "1.0", "debug"), app)
        startKoin { androidContext(app); modules(mainModule) }
    }

    @After
    fun tearDown() {
        hints.cleanup()
        stopKoin()
        AmbientLibrary.destroyAmbientComponent()
    }

    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun enteringAmbientShowsALocalHintAfterTenSecondsAndTriggersFromTheSharedDispatcherResumeWhenPassive() {
        val koin = GlobalContext.get()
        // Both constructor arguments are resolved by type from the global graph started in setUp.
        hints = HintController(koin.get(), koin.get())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = RelativeLayout(activity).also { activity.setContentView(it) }
        hints.initialize(activity, parent, FocusManager(object : FocusManager.Focusable {}))
        val text = parent.findViewById<TextView>(R.id.hint_text)
        // The fade is measured on the text's parent, so alpha is read there and not on the
        // TextView.
        val root = text.parent as RelativeLayout

        // One second short of the start delay the text is still empty; 1500 ms more puts the clock
        // 500 ms past the delay, so the first hint is showing.
        idleFor(HintController.HINT_BEGINNING_DELAY_MS - 1000)
        assertEquals("", text.text.toString())
        idleFor(1500)
        val first = text.text.toString()
        assertEquals(true, first in general)
        assertEquals(1f, root.alpha)
        // The clock now stands 9000 ms past the start delay, by which time the hint root's alpha
        // has reached 0.
        idleFor(8500)
        assertEquals(0f, root.alpha)

        // A background change while the UI is active queues a hint, shown 3 s after it turns passive.
        hints.onInteractiveFocusChanged(FocusManager.FocusState.ACTIVE)
        koin.get<HintTriggerDispatcher>().trigger(HintTrigger.CHANGE_STOCK_BACKGROUND)
        hints.onInteractiveFocusChanged(FocusManager.FocusState.PASSIVE)
        // A 500 ms margin past the passive start delay; the queued hint must differ from the first
        // one.
        idleFor(HintController.HINT_PASSIVE_START_DELAY_MS + 500)
        assertEquals(true, text.text.toString() in general)
        assertNotEquals(first, text.text.toString())
        assertEquals(1f, root.alpha)
    }
}
