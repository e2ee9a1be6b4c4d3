/*
 * Reports how a remote configuration sync ended. Each of the four callback outcomes (modified,
 * unmodified, failed, throttled) logs a line, records a one-count metric tagged with a Result
 * value naming that outcome, and then counts down an optional latch. A caller that passes a latch
 * can wait on it until the first outcome arrives. The public validator lets the metrics layer
 * accept the Result dimension only with one of these four values.
 */
package com.amazon.ftv.screensaver.framework.utils;

import androidx.annotation.NonNull;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.ClientMetric;
import com.amazon.ftv.screensaver.framework.metrics.ComponentMetrics;
import com.amazon.ftv.screensaver.framework.metrics.MetricName;
import com.amazon.ftv.screensaver.framework.metrics.minerva.DimensionValidator;
import com.amazonaws.mobileconnectors.remoteconfiguration.Configuration;
import com.amazonaws.mobileconnectors.remoteconfiguration.ConfigurationSyncCallback;

import java.util.concurrent.CountDownLatch;

public class TrackingConfigurationSyncCallback implements ConfigurationSyncCallback {

    private static final String TAG = "TrackingConfigurationSy";

    /**
     * Metadata key under which every outcome metric from this class is tagged; the validator below
     * checks against it.
     */
    public static final String METRICS_PIVOT_KEY_SYNC_RESULT = "Result";

    public static final String METRICS_PIVOT_VALUE_SYNC_RESULT_MODIFIED = "Modified";
    public static final String METRICS_PIVOT_VALUE_SYNC_RESULT_UNMODIFIED = "Unmodified";
    public static final String METRICS_PIVOT_VALUE_SYNC_RESULT_THROTTLED = "Throttled";
    public static final String METRICS_PIVOT_VALUE_SYNC_RESULT_FAILED = "Failed";

    /**
     * Accepts only the pair "Result" plus one of the four outcome values. Any other dimension
     * name, or a value with different letter case, is rejected because equals is case-sensitive.
     */
    public static final DimensionValidator RESULT_DIMENSION_VALIDATOR = new DimensionValidator() {
        @Override
        public boolean isValid(@NonNull final String dimensionName, @NonNull final String dimensionValue) {
            return METRICS_PIVOT_KEY_SYNC_RESULT.equals(dimensionName) &&
                    (METRICS_PIVOT_VALUE_SYNC_RESULT_MODIFIED.equals(dimensionValue) ||
                            METRICS_PIVOT_VALUE_SYNC_RESULT_UNMODIFIED.equals(dimensionValue) ||
                            METRICS_PIVOT_VALUE_SYNC_RESULT_THROTTLED.equals(dimensionValue) ||
                            METRICS_PIVOT_VALUE_SYNC_RESULT_FAILED.equals(dimensionValue));
        }
    };

    private final Logger logger;
    private final ComponentMetrics componentMetrics;
    private final MetricName metricName;
    /**
     * Null when the three-argument constructor is used; in that case releaseLatch does nothing.
     */
    private final CountDownLatch latch;

    public TrackingConfigurationSyncCallback(
            final Logger logger,
            final ComponentMetrics componentMetrics,
            final MetricName metricName) {
        // Delegates with a null latch, so no waiting caller is signalled.
        this(logger, componentMetrics, metricName, null);
    }

    public TrackingConfigurationSyncCallback(
            final Logger logger,
            final ComponentMetrics componentMetrics,
            final MetricName metricName,
            final CountDownLatch latch) {
        this.logger = logger;
        this.componentMetrics = componentMetrics;
        this.metricName = metricName;
        this.latch = latch;
    }

    @Override
    public void onConfigurationModified(final Configuration configuration) {
        logger.i(TAG, "Remote configuration synced - contents updated");

        recordSyncResultMetric(METRICS_PIVOT_VALUE_SYNC_RESULT_MODIFIED);
        // The metric is recorded before the latch is released, so a thread waiting on the latch
        // resumes after the count has already been submitted.
        releaseLatch();
    }

    @Override
    public void onConfigurationUnmodified(final Configuration configuration) {
        logger.i(TAG, "Remote configuration synced - contents unchanged");

        recordSyncResultMetric(METRICS_PIVOT_VALUE_SYNC_RESULT_UNMODIFIED);
        releaseLatch();
    }

    @Override
    public void onFailure(final Exception e) {
        logger.e(TAG, "Failed to sync remote configuration", e);

        recordSyncResultMetric(METRICS_PIVOT_VALUE_SYNC_RESULT_FAILED);
        releaseLatch();
    }

    @Override
    public void onThrottle(final long deltaMilliseconds) {
        // The throttle delay in deltaMilliseconds is not logged or recorded; only the outcome is
        // counted.
        logger.w(TAG, "Remote configuration sync was throttled.");

        recordSyncResultMetric(METRICS_PIVOT_VALUE_SYNC_RESULT_THROTTLED);
        releaseLatch();
    }

    private void recordSyncResultMetric(final String syncResult) {
        // Builds a fresh ClientMetric on each call: a counter of 1 under the configured metric
        // name, with the outcome string as Result metadata.
        componentMetrics.recordCustomMetric(
                new ClientMetric()
                        .addCounter(metricName, 1)
                        .addMetadata(METRICS_PIVOT_KEY_SYNC_RESULT, syncResult));
    }

    /**
     * Each callback counts down once, so a latch created with a count of 1 opens on the first
     * outcome. Extra callbacks only lower the count toward zero, which CountDownLatch ignores once
     * it is reached.
     */
    private void releaseLatch() {
        if (latch != null) {
            latch.countDown();
        }
    }
}
