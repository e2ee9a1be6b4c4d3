package com.amazon.alexa.datastore.client.utils.metrics;

/**
 * What the native data-store core calls to record its metrics through the client's metrics manager.
 */
public interface MetricRecorderCallback {
    void recordMetric(String metricName, long val, String jsonDimensions);

    String createEmptyMetricEvent(String ingressMethod);

    String createEmptyMetricEvent(String ingressMethod, String regionName);

    void addLong(String eventUUID, String metricName, long value);

    void addLatency(String eventUUID, String latencyMetricName, long latencyStartTimeMills);

    void addString(String eventUUID, String metricName, String value);

    void publishEvent(String eventUUID);
}
