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
