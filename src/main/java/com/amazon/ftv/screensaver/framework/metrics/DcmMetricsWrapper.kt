/*
 * Forwards each DCMMetrics recording call unchanged to the injected Metrics instance, so callers
 * written against DCMMetrics record through the same Metrics object.
 */
package com.amazon.ftv.screensaver.framework.metrics

/**
 * Wrapper around [Metrics] to adapt to the [DCMMetrics] API
 */
class DcmMetricsWrapper(
        private val metrics: Metrics
): DCMMetrics() {
    override fun recordCustomMetric(componentName: String, clientMetric: ClientMetric, vararg metricRecordingTypes: MetricRecordingType?) {
        // The spread operator expands the received vararg array back into separate arguments for
        // the delegate's own vararg parameter.
        metrics.recordCustomMetric(componentName, clientMetric, *metricRecordingTypes)
    }

    override fun recordSimpleEvent(componentName: String, metricName: MetricName, vararg metricRecordingTypes: MetricRecordingType?) {
        metrics.recordSimpleEvent(componentName, metricName, *metricRecordingTypes)
    }

    override fun recordSimpleDuration(componentName: String, metricName: MetricName, elapsedTime: Double) {
        metrics.recordSimpleDuration(componentName, metricName, elapsedTime)
    }
}
