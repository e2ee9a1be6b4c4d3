/*
 * Runs ClockPresenter against a recording view and a WeatherRepository that fetches from the local
 * test server over an authenticated connection and caches in shared preferences. setUp starts the
 * server, signs the test account in, and puts into Koin a supplemental-info listener that keeps
 * each raw weather JSON. The first test checks the 24- and 12-hour formats, hiding, the parsed
 * weather and the weather URL property. The second checks that a failed request falls back to the
 * cached report only while the cache is within its time window.
 */
package com.amazon.tv.ftvambient.clock

import android.app.Application
import android.content.Context
import android.os.Looper
import com.amazon.tv.ftvambient.background.SupplementalInfoUtility
import com.amazon.tv.ftvambient.service.SensorLightValue
import com.amazon.tv.ftvambient.service.SensorPresenceValue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.identity.SignInHost
import stubs.server.LocalServer
import stubs.server.WeatherRoutes
import java.time.LocalTime
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClockPresenterTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val shown = mutableListOf<String>()
    private val rawReports = mutableListOf<String>()
    /**
     * Opens the repository's own preferences file, so the test can age or clear the cached report.
     */
    private val weatherPrefs = app.getSharedPreferences(WeatherRepository.WEATHER_SHARED_PREFS, Context.MODE_PRIVATE)
    /**
     * Read through the presenter's lambda on each clock update, so changing it affects the next
     * update.
     */
    private var is24Hour = true

    private val view = object : ClockContract.View {
        override fun showClock(currentTime: String) { shown.add("clock $currentTime") }
        override fun hideClock() { shown.add("clock hidden") }
        override fun showWeather(temperature: String?, weatherIcon: WeatherIcon, weatherSummary: String) {
            shown.add("weather $temperature $weatherIcon $weatherSummary")
        }
        override fun hideWeather() { shown.add("weather hidden") }
    }

    private val presenter = ClockPresenter(view,
        WeatherRepository(AuthenticatedConnectionProvider(app), weatherPrefs)) { is24Hour }

    @Before
    fun setUp() {
        LocalServer.start()
        signIn(true)
        startKoin {
            modules(module {
                single<SupplementalInfoUtility> {
                    object : SupplementalInfoUtility {
                        override fun onWeatherResponseUpdated(response: RetrieveWeatherResponse, rawJSON: String) {
                            rawReports.add(rawJSON)
                        }
                        override fun onRadarValueUpdated(rawJSON: String) {}
                        override fun onSensorLightValueUpdated(value: SensorLightValue) {}
                        override fun onSensorPresenceValueUpdated(value: SensorPresenceValue) {}
                    }
                }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun signIn(signedIn: Boolean) {
        if (signedIn) {
            SignInHost.signIn(app, "amzn1.account.test", "token").commit()
        } else {
            SignInHost.signOut(app)
        }
    }

    /**
     * Clears the log, requests weather, idles, and uses single() to require exactly one view call.
     */
    private fun updateWeather(): String {
        shown.clear()
        presenter.onUpdateWeather(true)
        shadowOf(Looper.getMainLooper()).idle()
        return shown.single()
    }

    @Test
    fun clockShowsTheTimeInTheChosenFormatAndWeatherComesFromTheServerWithTheAccountToken() {
        val before = LocalTime.now()
        presenter.onUpdateClock(true)
        is24Hour = false
        presenter.onUpdateClock(true)
        presenter.onUpdateClock(false)
        val after = LocalTime.now()
        // Both times are formatted and either is accepted, in case the minute changes during the
        // test; at 21:05, H:mm gives "21:05" and h:mm gives "9:05".
        val expected = { pattern: String -> setOf(before, after).map { it.format(DateTimeFormatter.ofPattern(pattern)) } }
        assertEquals(true, shown[0].removePrefix("clock ") in expected("H:mm"))
        assertEquals(true, shown[1].removePrefix("clock ") in expected("h:mm"))
        assertEquals("clock hidden", shown[2])

        assertEquals("weather 18\u00b0 DAY_PARTLY_SUNNY_WITH_SHOWERS Partly sunny with showers", updateWeather())
        // Each successful fetch passes its raw JSON to the Koin listener once.
        assertEquals(1, rawReports.size)
        // The weather URL system property must point at the local weather route.
        assertEquals(LocalServer.baseUrl() + WeatherRoutes.PATH, System.getProperty(WeatherRepository.WEATHER_URL_SETTING))
    }

    @Test
    fun failedRequestUsesTheCachedReportForThirtyMinutesOnly() {
        val fetched = updateWeather()
        // Signed out: the server refuses the request, the cached report (same icon) is shown.
        signIn(false)
        // The request fails while signed out, and the cached report gives the same text.
        assertEquals(fetched, updateWeather())
        // Moves the cache timestamp 1 s past the cache window, so the cached report counts as
        // expired.
        weatherPrefs.edit().putLong("weatherTimestamp",
            System.currentTimeMillis() - WeatherRepository.CACHED_WEATHER_DATA_MS - 1000).commit()
        // Empty weather: null temperature, UNKNOWN icon and a blank summary.
        assertEquals("weather null UNKNOWN      ", updateWeather())
        // With nothing cached the view still gets the empty weather.
        weatherPrefs.edit().clear().commit()
        assertEquals("weather null UNKNOWN      ", updateWeather())
    }
}
