/*
 * Enumerates the MetricName constants for saving and changing mat customizations.
 */
package com.amazon.tv.ftvambient.metrics

enum class MatsMetric : MetricName {
    CUSTOMIZE_MAT_SAVE,
    CUSTOMIZE_MAT_THICKNESS,
    CUSTOMIZE_MAT_COLOR,
    CUSTOMIZE_MAT_TEXTURE,
}
