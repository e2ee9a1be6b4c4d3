/*
 * Checks that MinervaMetricReporter validates each metric. A complete event is handed over on a
 * background handler and shows up in the log under the Stub tag. An event without its component is
 * refused at once with MetricsValidationException.
 */
package com.amazon.firemetrics;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MinervaMetricReporterTest {

    /** A metric is checked against its schema and handed to the metrics client a second later. */
    @Test
    public void validMetricIsRecordedAndAMissingRequiredValueIsRefused() throws Exception {
        // The cast pins the provider's reporter type; any other kind fails here with
        // ClassCastException.
        MinervaMetricReporter reporter = (MinervaMetricReporter)
                MetricReporterProvider.getMetricReporter(RuntimeEnvironment.getApplication());

        reporter.record(new EventMetric("AdsComponent", "Fetch").addStatus("ok"));
        // Advances the background looper's clock by one second, so the delayed hand-off runs
        // without real waiting.
        shadowOf(reporter.backgroundHandler.getLooper()).idleFor(Duration.ofSeconds(1));
        boolean recorded = false;
        // ORs over every log item under the tag, so one matching record call anywhere is enough.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Stub")) {
            recorded |= item.msg.startsWith("AmazonMinerva.record") && item.msg.contains("AdsComponent")
                    && item.msg.contains("Fetch");
        }
        assertTrue(recorded);

        try {
            reporter.record(new EventMetric(null, "Fetch"));
            fail("a metric without its component must be refused");
        } catch (MetricsValidationException expected) {
        }
    }
}
