/*
 * Enumerates the AI art counter metric names, each usable wherever a MetricName is expected.
 */
package com.amazon.tv.ftvambient.metrics

enum class AmbientAIArtCounterMetrics : MetricName {
    AI_ART_FTUE_APPEAR,
    AI_ART_FTUE_YES_BUTTON_CLICKED,
    AI_ART_FTUE_NO_THANKS_BUTTON_CLICKED,
    AI_ART_DEEPLINK_RECEIVED,
}
