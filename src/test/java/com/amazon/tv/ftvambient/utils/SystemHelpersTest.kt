/*
 * Exercises several small device helpers under Robolectric: the ambient event bus, disabling and
 * enabling the package's receivers, the radar sensor lookup, activity switch observers and the
 * doze check. The tests call each helper directly. Where a helper reads device state, they set
 * that state through shadows, such as features, sensors, the activity service or the display
 * state. Main looper idling is used wherever delivery happens on the main thread.
 */
package com.amazon.tv.ftvambient.utils

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.SensorManager
import android.hardware.display.DisplayManager
import android.os.Looper
import android.view.Display
import org.robolectric.RuntimeEnvironment
import amazon.app.AmazonActivityManager
import com.amazon.ambient.service.AmbientManager
import com.amazon.tv.ftvambient.common.LoadingDotsActivity
import com.amazon.tv.ftvambient.observer.AbstractActivitySwitchObserver
import com.amazon.tv.ftvambient.observer.ActivitySwitchObserverManager
import org.robolectric.Robolectric
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import com.amazon.tv.ftvambient.common.AmbientBus
import com.amazon.tv.ftvambient.common.startOnAmbientBusOfItsOwn
import com.amazon.tv.ftvambient.common.AmbientEvent
import com.amazon.tv.ftvambient.receivers.LaunchReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SystemHelpersTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun busDeliversAnEventToItsSubscribersOnly() {
        startOnAmbientBusOfItsOwn()
        val received = mutableListOf<AmbientEvent>()
        val job = AmbientBus.subscribeEvent(AmbientEvent.BACKGROUND_NEXT) { received.add(it) }
        // Idling before sending lets the subscription start collecting, so neither event is sent
        // before it listens.
        shadowOf(Looper.getMainLooper()).idle()
        AmbientBus.sendEvent(AmbientEvent.BACKGROUND_NEXT)
        // BACKGROUND_PREVIOUS has no subscriber here, so the list must end up holding only the
        // NEXT event.
        AmbientBus.sendEvent(AmbientEvent.BACKGROUND_PREVIOUS)
        shadowOf(Looper.getMainLooper()).idle()
        // Cancels the subscription so it does not outlive this test.
        job.cancel()
        assertEquals(listOf(AmbientEvent.BACKGROUND_NEXT), received)
    }

    @Test
    fun receiversAreDisabledTwiceAndEnabledAgain() {
        // The launch receiver serves as the sample component whose enabled state is checked after
        // each step.
        val launchReceiver = ComponentName(context, LaunchReceiver::class.java)
        PackageManagerUtils.disableAllReceivers(context)
        // The second time no receiver is left enabled, so the package lists none.
        PackageManagerUtils.disableAllReceivers(context)
        assertEquals(
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            context.packageManager.getComponentEnabledSetting(launchReceiver)
        )
        // Enabling afterwards must give the explicit enabled state, not the default one.
        PackageManagerUtils.enableAllReceivers(context)
        assertEquals(
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            context.packageManager.getComponentEnabledSetting(launchReceiver)
        )
    }

    @Test
    @Config(shadows = [ShadowFeatureVersionPackageManager::class])
    fun radarSensorIsFoundAgainAfterTheSensorServiceRestarts() {
        shadowOf(context.packageManager).setSystemFeature("com.amazon.feature.amazon_sensor_manager", true)
        shadowOf(context.packageManager).setSystemFeature("com.fireos.sdk.amazon_sensor_manager", true)
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Registers a sensor of type 61, the same type the helper is asked about below.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(61))
        val sensorUtils = SensorUtils(AmbientManager.getAmbientManager(context))
        // Before the helper is initialized, SensorUtils does not find the sensor, even though it
        // is registered with the sensor manager.
        assertFalse(sensorUtils.hasWiFiRadarSensor())

        AmazonSensorManagerHelper.initialize(context)
        assertTrue(AmazonSensorManagerHelper.supportsSensor(61))
        // A restart initializes without a context; the one given first is used again.
        AmazonSensorManagerHelper.reset()
        AmazonSensorManagerHelper.initialize()
        assertTrue(AmazonSensorManagerHelper.supportsSensor(61))
        // Reset again so the helper's state does not carry into later tests.
        AmazonSensorManagerHelper.reset()
    }

    @Test
    fun observersFollowActivitySwitchesWhileRegistered() {
        val app = context as Application
        // As on the device, the activity service hands out the device activity manager; it is put
        // in place before register runs.
        Shadow.extract<ShadowContextImpl>(app.baseContext)
            .setSystemService(Context.ACTIVITY_SERVICE, AmazonActivityManager(app))
        var switches = 0
        val observer = object : AbstractActivitySwitchObserver() {
            override fun onActivityResumeChildImpl() { switches++ }
        }
        ActivitySwitchObserverManager.register(app, observer)
        Robolectric.buildActivity(LoadingDotsActivity::class.java).setup()
        // After the first resume, the observer holds the resumed class as the current one and has
        // no previous one.
        assertEquals(LoadingDotsActivity::class.java.name, observer.currForegroundClass)
        assertEquals(null, observer.prevForegroundClass)

        // An activity launched after unregister must not reach the observer, so the count stays at
        // one.
        ActivitySwitchObserverManager.unregister(app, observer)
        Robolectric.buildActivity(LoadingDotsActivity::class.java).setup()
        assertEquals(1, switches)
    }

    @Test
    fun dozingFollowsTheDisplayState() {
        val display = (context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager)
            .getDisplay(Display.DEFAULT_DISPLAY)
        // The default display starts outside doze, and setting STATE_DOZE on its shadow is enough
        // for isDozing to report true.
        assertFalse(DeviceStateUtils.isDozing(context))
        shadowOf(display).setState(Display.STATE_DOZE)
        assertTrue(DeviceStateUtils.isDozing(context))
    }
}
