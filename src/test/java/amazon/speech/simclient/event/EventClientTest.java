/*
 * Sends events through EventClient to the installed event service, then checks both what the
 * service recorded and the results passed back to the client. The service's answer is chosen by a
 * system property that is set between the two sends. As a result the first event succeeds and the
 * second reports the disconnected result. tearDown clears the property so later tests see the
 * default answer again.
 */
package amazon.speech.simclient.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.voice.EventServiceStandIn;
import stubs.voice.VoiceServices;
import stubs.voice.VoiceServicesHost;

@RunWith(RobolectricTestRunner.class)
public class EventClientTest {
    private Application app;
    private VoiceServices services;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        services = VoiceServicesHost.install(app, new File("."));
    }

    @After
    public void tearDown() {
        // Clearing here keeps the property set mid-test from leaking into other tests running in
        // the same JVM.
        System.clearProperty(EventServiceStandIn.RESULT_PROPERTY);
    }

    @Test
    public void eventsAreSentWithTheirHeaderAndResultsComeBack() {
        EventClient client = new EventClient(app);
        List<EventResult> results = new ArrayList<>();
        EventMetadata metadata = new EventMetadata.Builder().setNamespace("Alexa.Presentation.APL")
                .setName("UserEvent").setPresentationUri("presentation://w1").setIncludeDeviceContext(true).build();

        client.sendEvent(metadata, "{\"arguments\":[]}", results::add);
        shadowOf(Looper.getMainLooper()).idle();
        // Set only after the first send has been delivered by idling, so it changes the answer for
        // the second event alone.
        System.setProperty(EventServiceStandIn.RESULT_PROPERTY, "ALEXA_DISCONNECTED");
        client.sendEvent(metadata, "{}", results::add);
        shadowOf(Looper.getMainLooper()).idle();

        // The service records each event's metadata and payload in send order, so index 0 is the
        // first send.
        List<EventServiceStandIn.SentEvent> sent = services.events.getEvents();
        assertEquals(2, sent.size());
        assertEquals("UserEvent", sent.get(0).metadata.getName());
        assertEquals("presentation://w1", sent.get(0).metadata.getPresentationUri());
        assertTrue(sent.get(0).metadata.getIncludeDeviceContext());
        assertEquals("{\"arguments\":[]}", sent.get(0).payload);
        assertEquals(List.of(EventResult.SUCCESS, EventResult.ALEXA_DISCONNECTED), results);
        // A successful result is not retryable, while the disconnected result is.
        assertFalse(results.get(0).isRetryable());
        assertTrue(results.get(1).isRetryable());
    }
}
