/*
 * Enumerates the MetricName constants for background images appearing and disappearing.
 */
package com.amazon.tv.ftvambient.metrics

enum class BackgroundMetric : MetricName {
    BACKGROUND_IMAGE_APPEAR,
    BACKGROUND_IMAGE_DISAPPEAR,
}
