/*
 * Checks that starting the layout manager sends a composition report, a composition state context
 * entry and a widget allow list to the device clients, and that widget user events are rate
 * limited, held back and later sent. Each test gets a support object from
 * LayoutManagerTestAccess.start(), initializes it, then waits on transactions of a given request
 * type or polls a condition. Sent events are read back from the event service through the named
 * helper, filtered by name, and tearDown finishes the layout manager after every test.
 */
package com.amazon.layoutmanager.common.csm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amazon.layoutmanager.common.LayoutManager;
import com.amazon.layoutmanager.common.LayoutManagerTestAccess;
import com.amazon.layoutmanager.common.Transaction;
import com.amazon.layoutmanager.common.model.Container;
import com.amazon.layoutmanager.common.model.Widget;
import com.amazon.layoutmanager.common.model.WidgetState;
import com.amazon.layoutmanager.common.payload.WidgetUserEventPayload;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import stubs.voice.EventServiceStandIn;

@RunWith(RobolectricTestRunner.class)
// The layout manager and the device clients are process-wide singletons: a sandbox of its own
// (the extra instrumented name only tells the sandboxes apart) starts this class with fresh ones.
@Config(application = Application.class, instrumentedPackages = {
        "com.amazon.layoutmanager.common.CoreAPI", "com.amazon.layoutmanager.common.model.", "isolated.CompositionEventsTest"})
public class CompositionEventsTest {

    // Runs after every test, whether it passed or failed, so the layout manager the test started
    // is always finished before the next one.
    @After
    public void tearDown() throws Exception {
        LayoutManagerTestAccess.finish();
    }

    // Rereads all events recorded so far and keeps those whose metadata name equals the given
    // name, in recorded order; an unknown name gives an empty list. Because it reads the list anew
    // on each call, it can be polled inside awaitTrue.
    private static List<EventServiceStandIn.SentEvent> named(LayoutManagerTestAccess support, String name) {
        return support.services().events.getEvents().stream()
                .filter(event -> name.equals(event.metadata.getName())).collect(Collectors.toList());
    }

    @Test
    public void compositionReportAndDeviceContextReachTheVoiceService() throws Exception {
        LayoutManagerTestAccess support = LayoutManagerTestAccess.start();
        support.initialize();
        support.await(Transaction.RequestType.Init);

        // Polls until all three have reached the service clients, so the assertions below read
        // values that already exist instead of racing the sends.
        awaitTrue(() -> !named(support, "CompositionReport").isEmpty()
                && support.services().context.getContext()
                        .containsKey("Alexa.Presentation.Composition.CompositionState/AMBIENT")
                && support.services().deviceState.getAllowList("Widgets") != null);
        assertEquals(6, support.services().deviceState.getAllowList("Widgets").size());
        EventServiceStandIn.SentEvent report = named(support, "CompositionReport").get(0);
        assertEquals("Alexa.Presentation.Composition", report.metadata.getNamespace());
        // The report payload is JSON whose compositions array must start with the AMBIENT
        // composition, the same id as the suffix of the context key checked next.
        assertEquals("AMBIENT", new JSONObject(report.payload).getJSONArray("compositions").getJSONObject(0).getString("id"));
        assertEquals("AMBIENT", new JSONObject(support.services().context.getContext()
                .get("Alexa.Presentation.Composition.CompositionState/AMBIENT")).getString("target"));
    }

    @Test
    public void userEventsAreRateLimitedQueuedAndDiscarded() throws Exception {
        LayoutManagerTestAccess support = LayoutManagerTestAccess.start();
        support.initialize();
        // Takes the first widget of the first container in the initial composition; the casts
        // assume that shape and throw ClassCastException otherwise.
        Widget widget = (Widget) ((Container) support.awaitComposition(Transaction.RequestType.Init)
                .getChildAtIndex(0)).getChildAtIndex(0);
        // The handler gets its own SimEventSender, and the widget id is registered with it before
        // any event is passed in.
        WidgetUserEventHandler handler = new WidgetUserEventHandler(new SimEventSender(RuntimeEnvironment.getApplication()));
        handler.addWidget(widget.getId());
        WidgetUserEventPayload payload = new WidgetUserEventPayload(new JSONArray(), new JSONObject(), new JSONObject(),
                WidgetUserEventPayload.InteractionModes.STANDARD, "presentation://w1", "client", "w1", "AMBIENT", 1L);

        // Eleven identical events in a row: the wait below expects exactly five to be sent at
        // once, so the handler holds back the other six.
        for (int i = 0; i < 11; i++) {
            handler.handleUserEvent(widget, payload);
        }
        awaitTrue(() -> named(support, "UserEvent").size() == 5);
        // Besides the five sends, the burst must also drive a RenderFailed transaction that leaves
        // the widget in FailedTransient.
        Widget failed = (Widget) ((Container) support.awaitComposition(Transaction.RequestType.RenderFailed)
                .getChildAtIndex(0)).getChildAtIndex(0);
        assertEquals(WidgetState.FailedTransient, failed.getState());
        assertEquals("WidgetIMStandard", named(support, "UserEvent").get(0).metadata.getLabel());

        // After 600 ms of shadow clock time the count must reach six, so exactly one held event is
        // released by that advance.
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        awaitTrue(() -> named(support, "UserEvent").size() == 6);
        // Releases the handler before tearDown finishes the layout manager.
        handler.destroy();
    }

    // Short form of LayoutManagerTestAccess.awaitTrue so the polled conditions above stay brief.
    private static void awaitTrue(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        LayoutManagerTestAccess.awaitTrue(condition);
    }
}
