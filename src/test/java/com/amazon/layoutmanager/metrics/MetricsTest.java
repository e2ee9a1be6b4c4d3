/*
 * Covers four metrics paths: a widget event logged as JSON through an event recorder, a census
 * alarm whose receipt calls registered reporters, a composition directive with a null request
 * token passed to the transaction handler, and a request entry finalized early for a destroyed
 * widget. The tests that wait on other work poll every 20 ms for up to five seconds. The last test
 * runs in its own sandbox with the layout manager and finishes it in a finally block; the handler
 * and census tests destroy their singletons when done.
 */
package com.amazon.layoutmanager.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import amazon.speech.simclient.directive.Directive;
import amazon.speech.simclient.directive.DirectiveIntent;

import com.amazon.client.metrics.nexus.EndpointTypeProvider;
import com.amazon.client.metrics.nexus.NexusEventRecorder;
import com.amazon.client.metrics.nexus.RecorderConfig;
import com.amazon.layoutmanager.common.LayoutManagerTestAccess;
import com.amazon.layoutmanager.common.Transaction;
import com.amazon.layoutmanager.common.metrics.MetricsProvider;
import com.amazon.layoutmanager.common.metrics.upl.RequestError;
import com.amazon.layoutmanager.common.metrics.upl.Segment;
import com.amazon.layoutmanager.common.metrics.upl.TransactionHandler;
import com.amazon.layoutmanager.common.metrics.upl.entry.RequestEntry;
import com.amazon.layoutmanager.common.model.Container;
import com.amazon.layoutmanager.common.model.Widget;
import com.amazon.layoutmanager.common.metrics.census.CensusMetricsManager;
import com.amazon.layoutmanager.common.metrics.census.ICensusMetricReporter;
import com.amazon.layoutmanager.common.metrics.census.CensusMetricsReceiver;
import com.amazon.layoutmanager.metrics.nexus.NexusWidgetEvent;
import com.amazon.layoutmanager.metrics.utils.AndroidPlatform;
import com.amazon.layoutmanager.metrics.utils.NexusEventLogger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MetricsTest {

    @Test
    public void widgetEventIsRecordedAsNexusJson() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AndroidPlatform.init(app, "com.amazon.tv.ftvambient", "", EndpointTypeProvider.EndpointType.PROD);
        NexusEventRecorder recorder = NexusEventRecorder.get(RecorderConfig.newBuilder(app, "alexa-anchor").build());

        // Logs a widget-removed event triggered by touch, with source panel, app name ambient and
        // version 3; the assertions below read each of these fields back from the recorded JSON.
        new NexusEventLogger(recorder).logEvent(new NexusWidgetEvent("alexa-anchor", "widget/1", "ambient", 3,
                NexusWidgetEvent.EventType.FWP_WIDGET_REMOVED, NexusWidgetEvent.TriggerType.TOUCH).setEventSource("panel"));

        // Polls every 20 ms for up to five seconds of wall-clock time; if nothing has been
        // recorded by then, get(0) below throws.
        long end = System.currentTimeMillis() + 5000;
        while (recorder.getRecorded().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        JSONObject json = recorder.getRecorded().get(0);
        assertEquals("FWP_WIDGET_REMOVED", json.getString("eventType"));
        assertEquals("TOUCH", json.getString("eventTriggeredBy"));
        assertEquals("panel", json.getString("eventSource"));
        assertEquals("ambient", json.getString("appName"));
        // The integer version 3 is recorded as the string "3".
        assertEquals("3", json.getString("appVersion"));
        assertEquals("VANILLA_ICE_CREAM", json.getString("osName"));
    }

    @Test
    public void censusAlarmReachesRegisteredReporters() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        java.util.concurrent.atomic.AtomicInteger reports = new java.util.concurrent.atomic.AtomicInteger();
        // A reporter is registered that only counts its calls, so the test can tell how often the
        // receiver reached it.
        CensusMetricsManager manager = CensusMetricsManager.Companion.getInstance(app);
        manager.register(reports::incrementAndGet);

        // Right after the manager is obtained and a reporter registered, a pending alarm of type
        // ELAPSED_REALTIME_WAKEUP must exist.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());

        // The receiver is called directly with an empty intent instead of waiting for the alarm;
        // the count must then reach exactly one within the five-second poll.
        new CensusMetricsReceiver().onReceive(app, new Intent());
        long end = System.currentTimeMillis() + 5000;
        while (reports.get() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(1, reports.get());
        CensusMetricsManager.Companion.destroy();
    }

    @Test
    public void directiveWithNullRequestTokenIsReceived() {
        Application app = RuntimeEnvironment.getApplication();
        // The handler is initialized with a metrics provider before getInstance is used; the
        // directive has no instance set and a payload whose requestToken is JSON null.
        TransactionHandler.Companion.initialize(new MetricsProvider(app, "FTV.Ambient"));
        Intent intent = DirectiveIntent.toIntent(new Directive.Builder().setNamespace("Alexa.Presentation.Composition")
                .setName("CompositionUpdateRequest").setPayload("{\"requestToken\":null}").build());
        try {
            // Destroy runs in finally so the handler is released even if this call throws; the
            // test passes when it returns and the intent_name extra still reads
            // CompositionUpdateRequest.
            TransactionHandler.Companion.getInstance().onIntentReceived(intent, 1L);
        } finally {
            TransactionHandler.Companion.destroy();
        }
        assertEquals("CompositionUpdateRequest", intent.getStringExtra("intent_name"));
    }

    @Test
    @Config(instrumentedPackages = {
            "com.amazon.layoutmanager.common.CoreAPI", "com.amazon.layoutmanager.common.model.", "isolated.MetricsTest"})
    public void destroyedDeletedWidgetLetsTheRequestRollUp() throws Exception {
        LayoutManagerTestAccess support = LayoutManagerTestAccess.start();
        try {
            support.initialize();
            // The first two widgets of the initial grid serve as the shown and the deleted widget.
            Container grid = (Container) support.awaitComposition(Transaction.RequestType.Init).getChildAtIndex(0);
            Widget shown = (Widget) grid.getChildAtIndex(0);
            Widget deleted = (Widget) grid.getChildAtIndex(1);
            RequestEntry entry = new RequestEntry();
            // Builds a LocalRemove transaction naming the deleted widget's id in one list and the
            // shown widget's id in the next.
            entry.setTransaction(new Transaction(Transaction.RequestType.LocalRemove, null,
                    new ArrayList<>(Arrays.asList(deleted.getId())), new ArrayList<>(Arrays.asList(shown.getId())),
                    new ArrayList<>(), new ArrayList<>(), new ArrayList<>()));
            // The shown widget records DisplayComplete at 10; finalizing early with DESTROYED for
            // the deleted widget must keep that timestamp rather than clear or replace it.
            entry.addSegmentTimestamp(Segment.DisplayComplete, 10L, shown);
            entry.prematurelyFinalize(RequestError.DESTROYED, deleted);
            assertEquals(Long.valueOf(10L), entry.getSegmentTimestamp(Segment.DisplayComplete));
        } finally {
            LayoutManagerTestAccess.finish();
        }
    }
}
