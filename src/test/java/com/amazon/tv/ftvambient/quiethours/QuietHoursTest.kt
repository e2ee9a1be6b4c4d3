/*
 * Checks quiet hours at two levels. QuietHoursManager is run against a window placed one to two
 * hours ahead while the main looper clock is moved forward. The QuietHours parser and its active
 * and next calculations are checked on fixed times. The manager reports a sensitivity through its
 * callback at construction and again at each boundary.
 */
package com.amazon.tv.ftvambient.quiethours

import android.content.Context
import android.os.Looper
import android.provider.Settings
import com.amazon.tv.ftvambient.preferences.MotionDetectionSensitivities
import com.amazon.tv.ftvambient.preferences.SettingsTestStore
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class QuietHoursTest {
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
    fun presenceTurnsOffAtTheStartAndBackOnAtTheEnd() {
        val hhmmss = DateTimeFormatter.ofPattern("HH:mm:ss")
        val now = LocalDateTime.now()
        // The window starts one hour and ends two hours after now, written as HH:mm:ss/HH:mm:ss.
        Settings.Secure.putString(context.contentResolver, "ambient_quiet_hours",
            "${now.plusHours(1).format(hhmmss)}/${now.plusHours(2).format(hhmmss)}")
        val states = mutableListOf<Int>()
        // Under Robolectric, Main runs on the paused main looper, so delayed work runs only when
        // idleFor advances the clock.
        val scope = CoroutineScope(Dispatchers.Main)

        val manager = QuietHoursManager(test.store, { state, _ -> states.add(state) }, scope)
        // before quiet hours the stored sensitivity applies
        assertEquals(listOf(MotionDetectionSensitivities.MEDIUM.ordinal), states)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61))
        assertEquals(MotionDetectionSensitivities.OFF.ordinal, states.last())

        // The clock is now 182 minutes past the start, beyond the end at 120 minutes, so the
        // stored sensitivity returns. MEDIUM is ordinal 2 and OFF is 0, which gives 2, 0, 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(121))
        assertEquals(listOf(2, 0, 2), states)

        manager.cleanup()
        // Cancelling the scope stops any coroutine still waiting on a boundary.
        scope.cancel()
    }

    @Test
    fun periodAcrossMidnightIsActiveFromBeginUntilEnd() {
        val quietHours = QuietHours()
        // Begin is later than end, so the period wraps midnight, from 23:00 until 06:00.
        quietHours.parse("23:00:00/06:00:00")
        val day = LocalDateTime.of(2026, 3, 10, 0, 0)

        assertTrue(quietHours.active(day.withHour(2).withMinute(5)))
        // The begin time counts as inside and the end time as outside. From 02:00 the next
        // boundary is the end at 06:00; from 12:00 it is the begin at 23:00 the same day.
        assertTrue(quietHours.active(day.withHour(23)))
        assertFalse(quietHours.active(day.withHour(6)))
        assertFalse(quietHours.active(day.withHour(12)))
        assertEquals(day.withHour(6), quietHours.next(day.withHour(2)))
        assertEquals(day.withHour(23), quietHours.next(day.withHour(12)))
    }

    @Test
    fun offOrMalformedSettingGivesNoQuietHours() {
        val quietHours = QuietHours()
        // Covers an empty value, equal begin and end, times without seconds or with a one-digit
        // hour, and null. Each is expected to leave no period.
        for (value in listOf("", "07:00:00/07:00:00", "7:00/8:00", null)) {
            quietHours.parse(value)
            assertFalse(quietHours.active(LocalDateTime.now()))
            assertNull(quietHours.next(LocalDateTime.now()))
        }
    }
}
