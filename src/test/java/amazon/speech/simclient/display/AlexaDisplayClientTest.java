/*
 * Exercises the display client's window-instance calls and the presentation client's put and
 * remove calls against the installed voice services. Each call returns an InvocationStatus at once
 * and reports a result later through a callback on the main looper. The tests therefore idle the
 * looper before checking the collected results and the services' stored windows, shown window ids
 * and presentations. The expected result lists are shorter than the number of calls made, so their
 * order and length pin down which calls answer through the callback.
 */
package amazon.speech.simclient.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.common.InvocationStatus;
import amazon.speech.simclient.display.alexadisplaywindow.WindowConfiguration;
import amazon.speech.simclient.display.alexadisplaywindow.WindowInstance;
import amazon.speech.simclient.presentation.AlexaPresentationClient;
import amazon.speech.simclient.presentation.Presentation;
import amazon.speech.simclient.presentation.PresentationCallbackResult;
import amazon.speech.simclient.presentation.Resource;
import amazon.speech.simclient.presentation.ResourceType;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.voice.VoiceServices;
import stubs.voice.VoiceServicesHost;

@RunWith(RobolectricTestRunner.class)
public class AlexaDisplayClientTest {
    private Application app;
    private VoiceServices services;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        services = VoiceServicesHost.install(app, new File("."));
    }

    @Test
    public void windowInstancesArePutShownHiddenAndRemoved() {
        AlexaDisplayClient client = new AlexaDisplayClient(app);
        List<WindowInstanceUpdateResult> results = new ArrayList<>();
        // The window is built visible, with template id "template" and a two-value configuration;
        // the services keep it as a Bundle, which is why the check below reads templateId as a
        // string key.
        WindowInstance window = new WindowInstance.Builder().setId("widget-1").setTemplateId("template")
                .setConfiguration(new WindowConfiguration("TV", "large")).setVisibility(true).build();

        // The synchronous return value only says the call was accepted; the later SUCCESS entries
        // in results come from the callbacks.
        assertEquals(InvocationStatus.SUCCESS, client.windowInstancePut(window, results::add));
        assertEquals(InvocationStatus.SUCCESS, client.windowInstanceShow("widget-1", "{}", results::add));
        // Put and show are both delivered through the main looper, and idling settles them before
        // the services' window map and shown ids are read.
        shadowOf(Looper.getMainLooper()).idle();
        Bundle kept = services.display.getWindows().get("widget-1");
        assertEquals("template", kept.getString("templateId"));
        assertTrue(services.display.getShownWindowIds().contains("widget-1"));

        client.windowInstanceHide("widget-1", results::add);
        client.windowInstanceRemove("widget-1", results::add);
        // Shows a window that was removed on the line before, this time with a null payload.
        client.windowInstanceShow("widget-1", null, results::add);
        shadowOf(Looper.getMainLooper()).idle();

        // A null window is refused immediately with INVALID_INPUT as the return value.
        assertEquals(InvocationStatus.INVALID_INPUT, client.windowInstancePut(null, results::add));
        // Six calls are made above, yet five results are expected: four SUCCESS entries followed
        // by one INVALID_INPUT.
        assertEquals(List.of(WindowInstanceUpdateResult.SUCCESS, WindowInstanceUpdateResult.SUCCESS,
                WindowInstanceUpdateResult.SUCCESS, WindowInstanceUpdateResult.SUCCESS,
                WindowInstanceUpdateResult.INVALID_INPUT), results);
        // Removal deletes the window from the services' map rather than only hiding it.
        assertFalse(services.display.getWindows().containsKey("widget-1"));
    }

    @Test
    public void presentationsArePutAndRemoved() {
        // The client is built with null as its second argument and still puts and removes
        // presentations.
        AlexaPresentationClient client = new AlexaPresentationClient(app, null);
        List<PresentationCallbackResult> results = new ArrayList<>();
        Presentation presentation = new Presentation("presentation://widget-1",
                Collections.singletonList(new Resource("widget-1", ResourceType.WINDOW, Collections.emptyList())));

        assertEquals(InvocationStatus.SUCCESS, client.putPresentation(presentation, results::add));
        shadowOf(Looper.getMainLooper()).idle();
        // The services key stored presentations by their URI string.
        assertTrue(services.presentation.getPresentations().containsKey("presentation://widget-1"));

        client.removePresentation("presentation://widget-1", results::add);
        // The same URI is removed a second time; with the null removal below that makes four calls
        // against three expected results.
        client.removePresentation("presentation://widget-1", results::add);
        shadowOf(Looper.getMainLooper()).idle();

        // A null URI is refused at once with INVALID_INPUT as the return value.
        assertEquals(InvocationStatus.INVALID_INPUT, client.removePresentation(null, results::add));
        assertEquals(List.of(PresentationCallbackResult.SUCCESS, PresentationCallbackResult.SUCCESS,
                PresentationCallbackResult.INVALID_INPUT), results);
    }
}
