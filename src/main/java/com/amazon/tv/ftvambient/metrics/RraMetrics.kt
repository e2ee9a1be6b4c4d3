package com.amazon.tv.ftvambient.metrics

/**
 * Metric names for RRA tracking, covering event counts and durations.
 */
enum class RraMetrics : MetricName {
    // QR Code Scanning metrics
    RRA_QR_CODE_INGRESS,
    RRA_QR_CODE_GENERATION_FAILURE,
    /**
     * Counts and durations share this enum, and both are written as a Long. The caller picks
     * recordCounter or recordDuration.
     */
    RRA_QR_CODE_GENERATION_LATENCY,
    RRA_QR_CODE_BACK_DISMISS,
    RRA_QR_CODE_TIMEOUT,

    // S2DM notification reception metrics
    RRA_S2DM_IN_PROCESSING_RECEIVED,
    RRA_S2DM_IN_PROCESSING_DELIVERY_TIME,

    // Curating screen metrics
    RRA_CURATING_INGRESS,
    RRA_CURATING_DISPLAY_FAILURE,
    RRA_CURATING_DURATION,
    RRA_CURATING_BACK_DISMISS,
    RRA_CURATING_TIMEOUT,

    // Error screen metric
    RRA_ERROR_SCREEN_SHOWN,

    // Result ready notification metrics
    RRA_S2DM_RESULT_READY_RECEIVED,
    RRA_S2DM_RESULT_READY_PARSE_FAILURE,
    RRA_S2DM_RESULT_READY_DELIVERY_TIME,

    // Results Screen metrics
    RRA_RESULTS_INGRESS,
    RRA_RESULTS_LOAD_FAILURE,
    RRA_RESULTS_FETCH_LATENCY,
    RRA_RESULTS_ROW_FETCH_FAILURE,
    RRA_RESULTS_TILE_CLICKED,
    RRA_RESULTS_IDLE_TIMEOUT,
    RRA_RESULTS_BACK_DISMISS,
}
