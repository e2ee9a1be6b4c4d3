/*
 * Metric name for a tooltip appearing; this is its only entry.
 */
package com.amazon.tv.ftvambient.metrics

enum class TooltipMetric : MetricName {
    TOOLTIP_APPEAR
}
