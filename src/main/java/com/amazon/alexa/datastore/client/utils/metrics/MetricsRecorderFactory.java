/*
 * Builds MetricRecorderCallback objects in two forms: one that hands every call straight to a
 * given MetricsManager, and one that records nothing and returns a fixed id. Code that holds only
 * the callback can then record single metrics or build, fill and publish event-map events through
 * the manager. Code that must run without any manager can use the second form.
 */
package com.amazon.alexa.datastore.client.utils.metrics;

public class MetricsRecorderFactory {
    public static MetricRecorderCallback getMetricRecorderCallbackInstance(final MetricsManager metricsManager) {
        // The callback holds on to metricsManager, which must have had init() called before any of
        // these methods run, since each forwarded call reaches the Minerva manager that init()
        // creates.
        return new MetricRecorderCallback() {
            @Override
            public void recordMetric(String metricName, long val, String jsonDimensions) {
                // An empty jsonDimensions records the plain metric; otherwise it is parsed as a
                // JSON list of DimensionPayload, and a parse error is logged with nothing
                // recorded.
                metricsManager.logMinervaMetric(metricName, val, jsonDimensions);
            }

            @Override
            public String createEmptyMetricEvent(String ingressMethod) {
                return metricsManager.createEmptyMetricEvent(ingressMethod);
            }

            @Override
            public String createEmptyMetricEvent(String ingressMethod, String regionName) {
                return metricsManager.createEmptyMetricEvent(ingressMethod, regionName);
            }

            @Override
            public void addLong(String eventUUID, String metricName, long value) {
                // The primitive long is boxed to Long here to fit MetricsManager.addLong.
                metricsManager.addLong(eventUUID, metricName, value);
            }

            @Override
            public void addLatency(String eventUUID, String latencyMetricName, long latencyStartTimeMills) {
                metricsManager.addLatency(eventUUID, latencyMetricName, latencyStartTimeMills);
            }

            @Override
            public void addString(String eventUUID, String metricName, String value) {
                metricsManager.addString(eventUUID, metricName, value);
            }

            @Override
            public void publishEvent(String eventUUID) {
                // The manager removes the event from its map before recording it, so later add or
                // publish calls with this id only log a warning.
                metricsManager.publishEvent(eventUUID);
            }
        };
    }

    /**
     * Returns a callback that records nothing.
     */
    public static MetricRecorderCallback getMetricRecorderCallbackInstance() {
        return new MetricRecorderCallback() {
            @Override
            public void recordMetric(String metricName, long val, String jsonDimensions) {
            }

            @Override
            public String createEmptyMetricEvent(String ingressMethod) {
                // Every call returns this same id; the other methods of this callback ignore
                // whatever id they are given.
                return "DUMMY_METRIC_ID";
            }

            @Override
            public String createEmptyMetricEvent(String ingressMethod, String regionName) {
                return "DUMMY_METRIC_ID";
            }

            @Override
            public void addLong(String eventUUID, String metricName, long value) {
            }

            @Override
            public void addLatency(String eventUUID, String latencyMetricName, long latencyStartTimeMills) {
            }

            @Override
            public void addString(String eventUUID, String metricName, String value) {
            }

            @Override
            public void publishEvent(String eventUUID) {
            }
        };
    }
}
