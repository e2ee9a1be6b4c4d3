package com.amazon.ftv.screensaver.framework.metrics.minerva

import com.amazon.ftv.screensaver.framework.metrics.Metrics

/**
 * This interface indicates that the class in question provides a collection of [MetricId]s that
 * shall be available for metrics recording.
 */
interface MinervaMetrics : Metrics {
    /**
     * @return A set of supported [MetricId]s by this instance.
     */
    val supportedMetrics: Set<MetricId>

    /**
     * Check if the provided [MetricId] is supported by this instance.
     *
     * @param id The [MetricId] to be validated.
     * @return `true` if supported. Otherwise, `false`.
     */
    fun isMetricSupported(id: MetricId): Boolean
}
