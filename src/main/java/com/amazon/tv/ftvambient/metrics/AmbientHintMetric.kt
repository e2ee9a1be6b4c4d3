/*
 * Enumerates the hint-related MetricName constants, from the trigger events to HINT_APPEAR and the
 * two HINT_AVT outcomes.
 */
package com.amazon.tv.ftvambient.metrics

enum class AmbientHintMetric : MetricName {
    BACKGROUND_IMAGE_CHANGE_TRIGGER,
    BACKGROUND_COLLECTION_CHANGE_TRIGGER,
    ENTER_AMBIENT_TRIGGER,
    HINT_APPEAR,
    HINT_AVT_ERROR,
    HINT_AVT_SUCCESS,
    NPI_TRIGGER,
    WIDGET_GALLERY_UPDATE_TRIGGER,
    WIDGET_FOCUS_TRIGGER
}
