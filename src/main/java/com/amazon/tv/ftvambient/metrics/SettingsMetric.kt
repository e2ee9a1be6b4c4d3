/*
 * Metric names for clicks on and appearances of two settings entries.
 */
package com.amazon.tv.ftvambient.metrics

enum class SettingsMetric : MetricName {
    PREFERENCES_SETTING_CLICK,
    ADVANCED_SETTING_CLICK,
    PREFERENCES_SETTING_APPEAR,
    ADVANCED_SETTING_APPEAR
}
