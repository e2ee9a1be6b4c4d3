/*
 * Robolectric tests for the room-art generating and error screens under a plain Application. setUp
 * builds a SettingsTestStore whose Koin module serves a single metrics client, and tearDown stops
 * Koin. The tests check the generating screen's timeout to the error screen and that a
 * result-ready broadcast closes it without an error. They also check that the error screen's OK
 * button sends that broadcast and closes.
 */
package com.amazon.tv.ftvambient

import android.content.Intent
import android.os.Looper
import android.widget.Button
import com.amazon.tv.ftvambient.metrics.AmbientMetricsClient
import com.amazon.tv.ftvambient.preferences.SettingsTestStore
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RoomArtScreensTest {
    private lateinit var test: SettingsTestStore

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        val metricsClient = AmbientMetricsClient()
        test = SettingsTestStore(context, module { single { metricsClient } })
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun generatingScreenTimesOutToTheErrorScreen() {
        val activity = Robolectric.buildActivity(RoomArtGeneratingActivity::class.java).setup().get()

        // After 59 s nothing has started yet, and two more seconds bring the error screen. That
        // bounds the timeout between 59 and 61 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59))
        assertNull(shadowOf(activity).nextStartedActivity)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(RoomArtErrorActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun resultReadyClosesTheGeneratingScreenWithoutError() {
        val controller = Robolectric.buildActivity(RoomArtGeneratingActivity::class.java).setup()

        // The broadcast is sent before the timeout; idling 61 s afterwards shows that no error
        // screen follows and the activity has finished.
        controller.get().sendBroadcast(Intent(RoomArtGeneratingActivity.RESULT_READY_ACTION))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))

        assertTrue(controller.get().isFinishing)
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }

    @Test
    fun errorScreenOkSendsResultReadyAndCloses() {
        val activity = Robolectric.buildActivity(RoomArtErrorActivity::class.java).setup().get()

        activity.findViewById<Button>(R.id.rra_ok_button).performClick()

        assertTrue(activity.isFinishing)
        val sent = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents
        // The last broadcast must be the result-ready action that the generating screen listens
        // for.
        assertEquals(RoomArtGeneratingActivity.RESULT_READY_ACTION, sent.last().action)
    }
}
