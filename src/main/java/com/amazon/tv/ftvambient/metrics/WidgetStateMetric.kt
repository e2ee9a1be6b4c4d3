/*
 * Metric names for widget state: no error, temporary error, permanent error, or unknown.
 */
package com.amazon.tv.ftvambient.metrics

enum class WidgetStateMetric : MetricName {
    WIDGET_STATE_NO_ERROR,
    WIDGET_STATE_TEMP_ERROR,
    WIDGET_STATE_PERMANENT_ERROR,
    WIDGET_STATE_UNKNOWN
}
