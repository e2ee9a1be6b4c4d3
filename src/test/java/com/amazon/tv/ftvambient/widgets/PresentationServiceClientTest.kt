/*
 * Tests PresentationServiceClient against RecordingService, a binder that writes each incoming
 * call as one string. Before each test, Robolectric's shadow application is told to return that
 * binder to any bind for the PresentationService component, so the client's connect reaches it.
 * The first test shows that a call made before binding arrives only after the main looper runs the
 * connection, and later calls go straight through. The second shows that one client's disconnect
 * sends nothing to the shared service and leaves a second client working.
 */
package com.amazon.tv.ftvambient.widgets

import android.app.Application
import android.content.ComponentName
import android.os.IBinder
import org.robolectric.RuntimeEnvironment
import com.amazon.tv.ftvambient.widgets.service.IPresentationService
import com.amazon.tv.ftvambient.widgets.service.PresentationDirectiveCallback
import com.amazon.tv.ftvambient.widgets.service.PresentationService
import com.amazon.tv.ftvambient.widgets.service.PresentationServiceClient
import com.amazon.tv.ftvambient.widgets.service.Window
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PresentationServiceClientTest {

    private class RecordingService : IPresentationService.Stub() {
        val calls = mutableListOf<String>()
        override fun registerPresentation(token: IBinder, presentationUri: String, callback: PresentationDirectiveCallback) {
            calls += "registerPresentation $presentationUri"
        }
        override fun deregisterPresentation(token: IBinder, presentationUri: String) {
            calls += "deregisterPresentation $presentationUri"
        }
        override fun registerWindow(window: Window) {
            // Only the window's instance id is recorded, not the whole window.
            calls += "registerWindow ${window.windowInstanceId}"
        }
        override fun deregisterWindow(presentationUri: String) {
            calls += "deregisterWindow $presentationUri"
        }
        override fun setVisible(presentationUri: String, visible: Boolean) {
            calls += "setVisible $presentationUri $visible"
        }
        override fun registerInteraction(presentationUri: String) {
            calls += "registerInteraction $presentationUri"
        }
        override fun cleanup() {
            calls += "cleanup"
        }
    }

    private val application = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new test-class instance for each test method, so every test starts with an
     * empty calls list.
     */
    private val service = RecordingService()

    @Before
    fun bindRecordingService() {
        // This must be in place before any client calls connect, since the bind hands back
        // whatever binder is registered for this component.
        shadowOf(application).setComponentNameAndServiceForBindService(
            ComponentName(application, PresentationService::class.java), service
        )
    }

    /** Calls made before the presentation service is bound are queued and sent once it binds. */
    @Test
    fun callsAreQueuedUntilBound() {
        val client = PresentationServiceClient(application)

        client.setVisible("widget://clock", true)
        // Nothing may reach the service while the client is still unbound.
        assertEquals(emptyList<String>(), service.calls)

        client.connect()
        // This class leaves Robolectric's default of posting onServiceConnected to the main
        // looper, so idling it finishes the bind and lets the held setVisible through.
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("setVisible widget://clock true"), service.calls)
        // Once bound, the call is delivered at once, with no idle needed before reading last().
        client.registerInteraction("widget://clock")
        assertEquals("registerInteraction widget://clock", service.calls.last())
    }

    /** One widget client disconnecting leaves the shared service set up for the others. */
    @Test
    fun disconnectLeavesTheSharedServiceToOtherClients() {
        val first = PresentationServiceClient(application)
        val second = PresentationServiceClient(application)
        first.connect()
        second.connect()
        // One idle connects both clients.
        ShadowLooper.idleMainLooper()

        first.disconnect()
        second.setVisible("widget://clock", true)

        // Exactly one entry: the first client's disconnect sent no deregister or cleanup call, and
        // the second client's setVisible still arrived.
        assertEquals(listOf("setVisible widget://clock true"), service.calls)
    }
}
