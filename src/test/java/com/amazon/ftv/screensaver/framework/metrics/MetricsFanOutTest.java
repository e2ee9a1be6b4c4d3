/*
 * Checks how metrics leave the app. MultiDestinationMetrics sends one custom metric both to a
 * BasicMinervaMetrics, whose MinervaMetricsWriter collects events into recorded, and to the
 * screensaver context's Minerva metrics, which are seen through a logged MetricsFactory.record
 * line. SamplingMinervaMetrics and MetricsChildProfileFilter drop or pass events by sampling rate
 * and profile type. SushiRecorder and ForesterRecorder each POST a metric to the local server, and
 * those requests are read back from the log. setUp gives each test a fresh TestHost and writer.
 */
package com.amazon.ftv.screensaver.framework.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.amazon.ftv.screensaver.framework.TestHost;
import com.amazon.ftv.screensaver.framework.adapter.CustomerMetricAdapter;
import com.amazon.ftv.screensaver.framework.metrics.minerva.BasicMinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MetricId;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;
import com.amazon.ftv.screensaver.framework.metrics.minerva.SamplingMinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.SamplingRateController;
import com.amazon.ftv.screensaver.framework.utils.ProfileHelper;
import com.amazon.ftv.screensaver.framework.utils.SystemUtilImpl;
import com.amazon.minerva.client.api.MetricEvent;
import com.amazon.minerva.client.api.Predefined;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import kotlin.Pair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import retrofit2.Retrofit;
import stubs.server.ScreensaverRoutes;

/** Metrics fan-out to the device metrics service and Minerva, and the BI and Forester uploads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MetricsFanOutTest {
    private static final String PROGRAM = "AmazonPhotosScreensaver";
    /**
     * The single MetricId handed to every Basic and Sampling wrapper in these tests.
     */
    private static final MetricId HIT = new MetricId(PROGRAM, "Component", "Hit");

    private TestHost host;
    private final List<MetricEvent> recorded = new ArrayList<>();
    private MinervaMetricsWriter writer;

    /**
     * Metric names whose event name is the constant's own name, so event values are keyed "Hit"
     * and "Miss".
     */
    enum Event implements MetricName {
        Hit, Miss;

        @Override
        public String getEventName() {
            return name();
        }
    }

    @Before
    public void setUp() {
        host = new TestHost(RuntimeEnvironment.getApplication());
        // The writer passes events to recorded. It adds the DEVICE_TYPE predefined field and a
        // Provided=yes pair to each event. It admits "Result" as a metadata key and uses a filter
        // that rejects empty values.
        writer = new MinervaMetricsWriter("group", "schema", recorded::add, EnumSet.of(Predefined.DEVICE_TYPE),
                Collections.singleton(() -> new Pair<>("Provided", "yes")), Collections.singleton("Result"),
                (name, value) -> !value.isEmpty(), host.logger, false);
    }

    @Test
    public void customMetricFansOutToEveryDestination() {
        ShadowLog.clear();
        MultiDestinationMetrics metrics = new MultiDestinationMetrics(
                new BasicMinervaMetrics(host.logger, PROGRAM, writer, HIT), host.screensaverContext.getMinervaMetrics());

        // Hit 3 and Miss 1 with three metadata entries, of which only Result=ok is expected on the
        // event, because Other is not an admitted key.
        new ComponentMetrics("Component", metrics).recordCustomMetric(new ClientMetric()
                .addCounter(Event.Hit, 3).addCounter(Event.Miss, 1)
                .addMetadata("Result", "ok").addMetadata("Other", "dropped").addMetadata("Result2", ""));

        // The whole ClientMetric becomes one MetricEvent, not one event per counter.
        assertEquals(1, recorded.size());
        MetricEvent event = recorded.get(0);
        // Counter values arrive as long values, here 3L.
        assertEquals(3L, event.getValues().get("Hit"));
        assertEquals("ok", event.getValues().get("Result"));
        assertEquals("yes", event.getValues().get("Provided"));
        assertTrue(!event.getValues().containsKey("Other"));
        assertEquals(EnumSet.of(Predefined.DEVICE_TYPE), event.getPredefined());
        // The second destination shows up in the log with the counter written as a double,
        // Hit=3.0.
        assertTrue(ShadowLog.getLogsForTag("Stub").stream().anyMatch(log ->
                log.msg.contains("MetricsFactory.record") && log.msg.contains("Hit=3.0")));
    }

    @Test
    public void samplingAndChildProfileDropMetrics() {
        // Both the 0.0 sampling rate and the 7091 profile supplier drop their event, so nothing
        // reaches the writer.
        new SamplingMinervaMetrics(host.logger, PROGRAM, writer, HIT, id -> new SamplingRateController(0.0))
                .recordSimpleEvent("Component", Event.Hit);
        new MetricsChildProfileFilter(new BasicMinervaMetrics(host.logger, PROGRAM, writer, HIT), () -> 7091)
                .recordSimpleEvent("Component", Event.Hit);
        assertTrue(recorded.isEmpty());

        // A rate of 1.0 keeps the duration and the adult profile lets its event through, giving
        // two events in this order.
        new SamplingMinervaMetrics(host.logger, PROGRAM, writer, HIT, id -> new SamplingRateController(1.0))
                .recordSimpleDuration("Component", Event.Hit, 12.5);
        new MetricsChildProfileFilter(new BasicMinervaMetrics(host.logger, PROGRAM, writer, HIT), () -> ProfileHelper.PROFILE_TYPE_ADULT)
                .recordSimpleEvent("Component", Event.Hit);
        assertEquals(2, recorded.size());
        // The duration is stored under the metric name with its double value.
        assertEquals(12.5, recorded.get(0).getValues().get("Hit"));
    }

    @Test
    public void biAndForesterUploadsReachTheMetricsServer() {
        ScreensaverRoutes.register();
        ShadowLog.clear();
        // Both recorders share this adapter over the screensaver context and the same one-counter
        // metric with page name Screensaver.
        CustomerMetricAdapter adapter = new CustomerMetricAdapter(host.screensaverContext);
        ClientMetric metric = new ClientMetric().addCounter(Event.Hit, 1).withPageName("Screensaver");

        // blockingAwait waits for each upload's Completable to finish, so both POSTs are logged
        // before the log is read below.
        new SushiRecorder(host.screensaverContext, adapter, new Retrofit.Builder(), host.logger,
                host.screensaverContext.getMinervaMetrics()).record(metric).blockingAwait();
        new ForesterRecorder(host.screensaverContext, adapter, new Retrofit.Builder(), host.logger,
                new SystemUtilImpl(RuntimeEnvironment.getApplication(), host.logger)).record(metric).blockingAwait();

        List<String> posts = new ArrayList<>();
        // Keeps only the local server's POST log lines, in the order the requests arrived.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("Stub")) {
            if (log.msg.startsWith("ScreensaverRoutes POST")) {
                posts.add(log.msg);
            }
        }
        assertEquals(2, posts.size());
        // The first POST goes to the BI events path and the second to the clouddrive-photos OE
        // path; each carries the Hit counter.
        assertTrue(posts.get(0).contains("/1/events/com.amazon.photos.bi.metrics.firetv.prod") && posts.get(0).contains("Hit"));
        assertTrue(posts.get(1).contains("/1/clouddrive-photos/1/OE/") && posts.get(1).contains("Hit"));
        Log.i("MetricsFanOutTest", String.join("\n", posts));
    }
}
