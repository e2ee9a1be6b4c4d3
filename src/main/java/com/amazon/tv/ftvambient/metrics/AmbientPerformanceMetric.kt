/*
 * Holds one MetricName, AMBIENT_EGRESS_PAUSE_TO_STOP_MS, for performance measurements.
 */
package com.amazon.tv.ftvambient.metrics

enum class AmbientPerformanceMetric : MetricName {
    AMBIENT_EGRESS_PAUSE_TO_STOP_MS,
}
