/*
 * Enumerates the MetricName constants for ambient appearing and disappearing.
 */
package com.amazon.tv.ftvambient.metrics

enum class AmbientLifecycleMetric : MetricName {
    AMBIENT_LIFECYCLE_APPEAR,
    AMBIENT_LIFECYCLE_DISAPPEAR,
}
