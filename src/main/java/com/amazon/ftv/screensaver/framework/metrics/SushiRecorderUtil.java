package com.amazon.ftv.screensaver.framework.metrics;

/**
 * Constants and metric names for SushiRecorder's own call counting.
 */
public final class SushiRecorderUtil {
    private SushiRecorderUtil() {
        throw new IllegalStateException("Utility class");
    }

    public static final String MINERVA_COMPONENT_NAME = "BIMetricsRecorder";

    /**
     * Setting (system property) that, where set, names the metrics host the BI and Forester
     * recorders post to in place of the marketplace's.
     */
    public static final String ENDPOINT_SETTING = "screensaver.metrics.endpoint";

    /**
     * Reported event names equal the constant names, so renaming a constant changes the reported
     * metric.
     */
    public enum MetricsEvent implements MetricName {
        SushiCallAttempt,
        SushiCallSuccess;

        @Override
        public String getEventName() {
            return this.name();
        }
    }
}
