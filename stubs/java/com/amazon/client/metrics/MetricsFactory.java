/*
 * Stand-in for the device metrics service (DCM) factory, normally a system service.
 */
package com.amazon.client.metrics;

public interface MetricsFactory {
    String SYSTEM_SERVICE_KEY = "com.amazon.client.metrics.api";

    MetricEvent createMetricEvent(String program, String source);

    void record(MetricEvent metricEvent);
}
