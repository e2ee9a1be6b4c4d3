package com.amazon.tv.ftvambient.service

import android.app.Application
import android.content.Intent
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.AmbientTestSupport
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.voice.CapabilityServiceStandIn

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CapabilityRegistrationServiceTest {

    @After
    fun tearDown() = AmbientLibrary.destroyAmbientComponent()

    @Test
    fun workReportsTheAmbientCapability() {
        AmbientTestSupport.createComponent()
        val capabilities = CapabilityServiceStandIn()
        AmbientTestSupport.bindService(CapabilityServiceStandIn.ACTION, capabilities)

        val service = Robolectric.buildService(CapabilityRegistrationService::class.java).create().get()
        // The job system hands the queued work to onHandleWork.
        CapabilityRegistrationService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }
            .invoke(service, Intent())
        AmbientTestSupport.idleMain()

        val payload = JSONArray(capabilities.getPayload(
            "com.amazon.ftv.ambient.ambientphotos.utils.DeviceCapabilityReporter"))
        assertEquals(2, payload.length())
        assertTrue(payload.toString().contains("FireTv.AmbientExperience"))
    }
}
