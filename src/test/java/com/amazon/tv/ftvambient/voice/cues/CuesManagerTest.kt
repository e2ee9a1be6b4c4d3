package com.amazon.tv.ftvambient.voice.cues

import android.app.Activity
import android.app.Application
import android.content.pm.ProviderInfo
import android.os.Looper
import android.widget.RelativeLayout
import android.widget.TextView
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.di.mainModule
import com.amazon.tv.ftvambient.focus.FocusManager
import com.amazon.tv.ftvambient.metrics.MinervaMetricWriter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.voice.HintsProviderStandIn
import java.time.Duration
import java.time.LocalDateTime
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
// Native graphics reads the hints font from its device path, as the start does.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CuesManagerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    // The shared record of when each trigger and hint last passed.
    private val hintTimes = CuesManager::class.java.getDeclaredField("hintTimeMap").apply { isAccessible = true }

    @Before
    fun setUp() {
        // The provider keys hint content by the lower-case locale, as the presenter reads it.
        val locale = Locale.getDefault().toString().lowercase(Locale.ROOT)
        HintsProviderStandIn.addHint("weather.1", "Alexa, show the weather", "weather", locale, "Weather")
        HintsProviderStandIn.addHint("music.1", "Alexa, play music", "music", locale, "Music")
        // The device lists the hints provider, which tells CuesClient that hints are supported.
        shadowOf(app.packageManager).addOrUpdateProvider(ProviderInfo().apply {
            authority = HintsProviderStandIn.AUTHORITY
            packageName = "stubs.voice"
            name = HintsProviderStandIn::class.java.name
        })
        Robolectric.setupContentProvider(HintsProviderStandIn::class.java, HintsProviderStandIn.AUTHORITY)
        startKoin { androidContext(app); modules(mainModule) }
        hintTimes.set(null, emptyMap<String, LocalDateTime>())
        CuesManager.cuesStarted = false
    }

    @After
    fun tearDown() {
        HintsProviderStandIn.clearHints()
        stopKoin()
    }

    // Hints shown at the bottom of the screen.
    private fun shownHints(parent: RelativeLayout) = (0 until parent.childCount).map { parent.getChildAt(it) }
        .filter { (it.layoutParams as RelativeLayout.LayoutParams).rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0 }
        .mapNotNull { it.findViewById<TextView>(R.id.alexa_hint)?.text?.toString() }

    // The hints query runs on a loader thread; the shown hint leaves the screen after 8 s.
    private fun trigger(cues: CuesManager, parent: RelativeLayout, trigger: String): List<String> {
        cues.initializePresenter(CuesManager.CuesScreen.CUES_WEATHER_WIDGET, parent, trigger)
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (shownHints(parent).isNotEmpty()) return shownHints(parent).also {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
            }
            Thread.sleep(20)
        }
        return emptyList()
    }

    @Test
    fun providerHintIsShownAtTheBottomOncePerTriggerADayAndPerHintEveryTwoHours() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = RelativeLayout(activity).also { activity.setContentView(it) }
        val cues = CuesManager(activity, FocusManager(object : FocusManager.Focusable {}),
            MinervaMetricWriter.getInstance(app))

        val vod = CuesManager.TRIGGER_VOD_RECOMMENDATION_WIDGET
        assertEquals(listOf("Alexa, show the weather"), trigger(cues, parent, vod))

        // The same trigger waits a day; another trigger gets the hint not shown in the last two hours.
        assertEquals(emptyList<String>(), trigger(cues, parent, vod))
        assertEquals(listOf("Alexa, play music"), trigger(cues, parent, CuesManager.TRIGGER_LIVE_RECOMMENDATION_WIDGET))

        // A day later the trigger and the first hint pass again, and the day starts anew from there.
        @Suppress("UNCHECKED_CAST")
        hintTimes.set(null, (hintTimes.get(null) as Map<String, LocalDateTime>).mapValues { it.value.minusHours(25) })
        assertEquals(listOf("Alexa, show the weather"), trigger(cues, parent, vod))
        assertEquals(emptyList<String>(), trigger(cues, parent, vod))
    }

    /** A hint view taken off the screen while its hint shows and put back shows the hint again, and takes it down after 8 s. */
    @Test
    fun hintViewPutBackWhileItsHintShowsShowsItAgainAndTakesItDown() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = RelativeLayout(activity).also { activity.setContentView(it) }
        val view = CuesView(parent)
        parent.addView(view)
        view.setCues(arrayListOf("Alexa, show the weather"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Alexa, show the weather"), shownHints(parent))

        parent.removeView(view)
        parent.addView(view)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Alexa, show the weather"), shownHints(parent))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertEquals(emptyList<String>(), shownHints(parent))
    }
}
