/*
 * Event names for the RRA QR, curating and results screens, usable wherever a MetricName is
 * expected.
 */
package com.amazon.tv.ftvambient.metrics

enum class RraCevicheMetric : MetricName {
    RRA_QR_SCREEN_APPEAR,
    RRA_QR_SCREEN_DISAPPEAR,
    RRA_QR_ERROR_APPEAR,
    RRA_CURATING_APPEAR,
    RRA_CURATING_DISAPPEAR,
    RRA_RESULTS_APPEAR,
    RRA_RESULTS_DISAPPEAR,
    RRA_RESULTS_ERROR_APPEAR,
    RRA_BG_SETTING_APPLIED
}
