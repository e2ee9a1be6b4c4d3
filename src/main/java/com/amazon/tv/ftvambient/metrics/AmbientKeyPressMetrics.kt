/*
 * Holds the single MetricName under which KeyPressTracker emits its report.
 */
package com.amazon.tv.ftvambient.metrics

enum class AmbientKeyPressMetrics : MetricName {
    KEY_PRESS_REPORT,
}
