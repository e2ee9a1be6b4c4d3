/*
 * Runs PresenceService against Robolectric's shadow sensor manager and checks which light and
 * presence readings it passes on. Each test starts Koin with a SupplementalInfoUtility that
 * appends every value it receives to a list. Each also plants a Timber tree that captures log
 * messages, so the assertions read the lists and the log. tearDown stops Koin and uproots the tree
 * so the next test can start both again.
 */
package com.amazon.tv.ftvambient.presence

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import com.amazon.tv.ftvambient.background.SupplementalInfoUtility
import com.amazon.tv.ftvambient.clock.RetrieveWeatherResponse
import com.amazon.tv.ftvambient.service.DeviceStateManipulator
import com.amazon.tv.ftvambient.service.SensorLightValue
import com.amazon.tv.ftvambient.service.SensorPresenceValue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PresenceServiceTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val lightValues = mutableListOf<SensorLightValue>()
    private val presenceValues = mutableListOf<SensorPresenceValue>()
    /**
     * Holds, in order, every message logged while the tree is planted.
     */
    private val log = mutableListOf<String>()
    private val logTree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            log.add(message)
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        // Timber's planted trees are global, so a tree left planted would keep appending to this
        // test instance's list in later tests.
        Timber.uproot(logTree)
    }

    /** Plants the log tree and starts Koin with a supplemental-info utility that records the sensor values. */
    private fun startRecording() {
        Timber.plant(logTree)
        startKoin {
            modules(module {
                // Only the two sensor callbacks record values. Weather and radar updates are
                // dropped.
                single<SupplementalInfoUtility> {
                    object : SupplementalInfoUtility {
                        override fun onWeatherResponseUpdated(response: RetrieveWeatherResponse, rawJSON: String) {}
                        override fun onRadarValueUpdated(rawJSON: String) {}
                        override fun onSensorLightValueUpdated(value: SensorLightValue) { lightValues.add(value) }
                        override fun onSensorPresenceValueUpdated(value: SensorPresenceValue) { presenceValues.add(value) }
                    }
                }
            })
        }
    }

    @Test
    fun lightAndProximityReadingsReachTheDeviceStateManipulator() {
        startRecording()
        // The bound service as the device runs it.
        val manipulator = Robolectric.buildService(DeviceStateManipulator::class.java).create().get()
        // Makes a bindService call with this action and package resolve to the created
        // manipulator's own binder, so the presence service connects to a real service instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.amazon.tv.ftvambient.service.BIND_TO_DEVICE_STATE_MANIPULATOR").setPackage(app.packageName),
            ComponentName(app, DeviceStateManipulator::class.java),
            manipulator.onBind(Intent())
        )
        // Both sensors are registered before PresenceService is created, so any lookup it makes on
        // creation finds them.
        val sensorManager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT)
        val proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY)
        shadowOf(light).setName("light")
        shadowOf(proximity).setName("proximity")
        shadowOf(sensorManager).addSensor(light)
        shadowOf(sensorManager).addSensor(proximity)

        Robolectric.buildService(PresenceService::class.java).create()
        // Runs work posted to the main looper during creation before any event is sent.
        shadowOf(Looper.getMainLooper()).idle()

        // Each event carries a single value with timestamp 1 and goes to the listeners registered
        // on the shadow manager for that sensor.
        fun send(sensor: Sensor, value: Float) = shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(value)).setTimestamp(1).build()
        )
        send(light, 15.2f)
        // 15.2 and 14.8 both round to 15 lux, so the only light value recorded is
        // SensorLightValue(15f).
        send(light, 14.8f) // rounds to the same lux: no update
        // 0.7 is expected to report presence and 0.3 vacancy. The list gains one entry per change,
        // not one per reading.
        send(proximity, 0.7f)
        send(proximity, 0.5f) // between the thresholds: no change
        send(proximity, 0.3f)

        assertEquals(listOf(SensorLightValue(15f)), lightValues)
        assertEquals(listOf(SensorPresenceValue(true), SensorPresenceValue(false)), presenceValues)
        assertTrue(log.contains("Lights just turned ON"))
        assertTrue(log.contains("Presence is no longer detected (vacancy)"))

        // A presence event from another component reports presence again.
        app.sendBroadcast(Intent(PresenceService.INTENT_PRESENCE_EVENT))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, log.count { it == "Presence is now detected" })
    }

    @Test
    fun presenceDetectionSensorReadingsAreReported() {
        startRecording()
        val sensorManager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Uses the presence-detection type that SensorListener declares, not the proximity type.
        val presence = ShadowSensor.newInstance(SensorListener.TYPE_PRESENCE_DETECTION)
        shadowOf(presence).setName("presence")
        shadowOf(sensorManager).addSensor(presence)

        Robolectric.buildService(PresenceService::class.java).create()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(presence).setValues(floatArrayOf(1f)).setTimestamp(1).build()
        )

        // A single reading of 1 is expected to be reported as presence.
        assertEquals(listOf(SensorPresenceValue(true)), presenceValues)
    }
}
