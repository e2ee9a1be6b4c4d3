/*
 * Checks the preference store that SettingsTestStore builds. A set reaches registered listeners,
 * logs a setting-changed signal under the Stub tag and records one metric in test.events. Stored
 * values that no longer match an enum are read back as a mapped value or the default. Koin is
 * stopped after each test.
 */
package com.amazon.tv.ftvambient.preferences

import android.content.Context
import android.preference.PreferenceManager
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import com.amazon.tv.ftvambient.metrics.SettingsMetric
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PreferenceStoreTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var test: SettingsTestStore

    @Before
    fun setUp() {
        test = SettingsTestStore(context)
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun changeReachesListenersAndEmitsSignalAndMetric() {
        val seen = mutableListOf<Boolean>()
        // registerListener returns a token whose unregister stops further calls, as the last check
        // shows.
        val token = test.store.backgroundShuffle.registerListener { seen.add(it) }

        test.store.backgroundShuffle.set(false)

        assertEquals(listOf(false), seen)
        assertTrue(ShadowLog.getLogsForTag("Stub").any {
            // The signal names the preference key shufflePreference and the new value.
            it.msg.contains("AmbientSettingChanged") && it.msg.contains("shufflePreference") &&
                it.msg.contains("ambient_setting_new_value=false")
        })
        val event = test.events.single()
        assertEquals(SettingsMetric.PREFERENCES_SETTING_CLICK, event.metricName)
        // itemName joins a readable name and the value: Shuffle-false.
        assertEquals("Shuffle-false", event.attributes!!["itemName"])

        token.unregister()
        test.store.backgroundShuffle.set(true)
        assertEquals(listOf(false), seen)
    }

    @Test
    fun advancedSettingInSystemSettingsReportsItsReadableTime() {
        test.store.waitTimeMillis.registerListener { }

        // The value goes to the system screen_off_timeout setting, and the metric is
        // ADVANCED_SETTING_CLICK with the time in words.
        test.store.waitTimeMillis.set(WAIT_TIME_MILLIS_THIRTY_MINUTES)

        assertEquals(WAIT_TIME_MILLIS_THIRTY_MINUTES,
            Settings.System.getInt(context.contentResolver, "screen_off_timeout"))
        val event = test.events.single()
        assertEquals(SettingsMetric.ADVANCED_SETTING_CLICK, event.metricName)
        // Thirty minutes in milliseconds is reported as 30minutes.
        assertEquals("AmbientExperienceStart-30minutes", event.attributes!!["itemName"])
    }

    @Test
    fun storedValuesThatAreNoLongerEnumNamesFallBackOrMigrate() {
        val shared = PreferenceManager.getDefaultSharedPreferences(context)
        // the earlier boolean clock setting is mapped and rewritten
        shared.edit().putString("clockPreference", "false").commit()
        assertEquals(ContentVisibility.HIDE, test.store.clock.get())
        // Reading triggers the rewrite: the migrated name is in shared preferences right after
        // get().
        assertEquals("HIDE", shared.getString("clockPreference", null))
        // an unknown name reads as the default and the default is stored
        shared.edit().putString("weatherPreference", "SOMETIMES").commit()
        assertEquals(ContentVisibility.SHOW_THEN_HIDE, test.store.weather.get())
        assertEquals("SHOW_THEN_HIDE", shared.getString("weatherPreference", null))
        // an ordinal out of range reads as the default and stays stored
        Settings.Secure.putInt(context.contentResolver, "ambient_motion_detection", 7)
        assertEquals(MotionDetectionSensitivities.MEDIUM, test.store.motionDetection.get())
        assertEquals(7, Settings.Secure.getInt(context.contentResolver, "ambient_motion_detection"))
    }
}
