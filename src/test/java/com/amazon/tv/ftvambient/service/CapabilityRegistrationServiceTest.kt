/*
 * Checks that running the capability registration work on a device with the radar sensor publishes
 * an ambient capability payload to the bound capability service. The test sets both sensor
 * features and a sensor of type 61, builds the ambient component, and binds a receiving service
 * under the capability client's bind action. It then creates the service, calls its protected
 * onHandleWork by reflection, and drains the main looper. Finally it reads the JSON array stored
 * under the reporter class name and checks it.
 */
package com.amazon.tv.ftvambient.service

import android.app.Application
import android.content.Context
import android.content.Intent
import android.hardware.SensorManager
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.AmbientTestSupport
import com.amazon.tv.ftvambient.utils.AmazonSensorManagerHelper
import com.amazon.tv.ftvambient.utils.ShadowFeatureVersionPackageManager
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSensor
import stubs.voice.CapabilityServiceStandIn

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CapabilityRegistrationServiceTest {

    /**
     * Runs after each test so the next one starts without the ambient component or the sensor
     * helper's state from this one.
     */
    @After
    fun tearDown() {
        AmbientLibrary.destroyAmbientComponent()
        AmazonSensorManagerHelper.reset()
    }

    @Test
    @Config(shadows = [ShadowFeatureVersionPackageManager::class])
    fun workReportsTheAmbientCapability() {
        // A device with the radar sensor (type 61), on whose boot nothing else has run yet.
        val app = RuntimeEnvironment.getApplication()
        // Both feature flags are set; the shadow package manager named in the Config annotation
        // answers versioned feature queries from this same list, which Robolectric alone would
        // answer with false.
        shadowOf(app.packageManager).setSystemFeature("com.amazon.feature.amazon_sensor_manager", true)
        shadowOf(app.packageManager).setSystemFeature("com.fireos.sdk.amazon_sensor_manager", true)
        shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager).addSensor(ShadowSensor.newInstance(61))
        AmbientTestSupport.createComponent()
        val capabilities = CapabilityServiceStandIn()
        // Bound before the service is built, so the registration below finds this binding already
        // in place.
        AmbientTestSupport.bindService(amazon.speech.simclient.capability.CapabilityClient.BIND_ACTION, capabilities)

        val service = Robolectric.buildService(CapabilityRegistrationService::class.java).create().get()
        // The job system hands the queued work to onHandleWork.
        CapabilityRegistrationService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }
            .invoke(service, Intent())
        // Runs what the work posted to the main looper, so the payload is stored before it is
        // read.
        AmbientTestSupport.idleMain()

        val payload = JSONArray(capabilities.capabilities.getValue(
            "com.amazon.ftv.ambient.ambientphotos.utils.DeviceCapabilityReporter"))
        // Two entries are expected; the checks below only look for the two names anywhere in the
        // array's text, not in which entry they sit.
        assertEquals(2, payload.length())
        assertTrue(payload.toString().contains("FireTv.AmbientExperience"))
        assertTrue(payload.toString().contains("INTERACTIVE_ART"))
    }
}
