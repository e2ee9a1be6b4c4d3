package com.amazon.ftv.screensaver.framework.metrics.minerva

/**
 * Uniquely identifies a metric.
 *
 * @property program The program name.
 * @property source  The source name.
 * @property name    The metric name.
 */
data class MetricId(
    val program: String,
    val source: String,
    val name: String,
)
