/*
 * Provides one MetricName constant for each composition state named in the comments, so each state
 * can be reported through its matching constant.
 */
package com.amazon.tv.ftvambient.metrics

enum class CompositionStateMetric : MetricName {
    // AmbientCompositionState.NO_ERROR
    COMPOSITION_STATE_NO_ERROR,

    // AmbientCompositionState.LOADING
    COMPOSITION_STATE_LOADING,

    // AmbientCompositionState.TEMP_ERROR
    COMPOSITION_STATE_TEMP_ERROR,

    // AmbientCompositionState.PERMANENT_ERROR
    COMPOSITION_STATE_PERMANENT_ERROR,

    // AmbientCompositionState.UNKNOWN
    COMPOSITION_STATE_UNKNOWN,
}
