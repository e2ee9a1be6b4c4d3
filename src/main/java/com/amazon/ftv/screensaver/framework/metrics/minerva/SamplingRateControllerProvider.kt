/*
 * Supplies the sampling controller for a metric id; SamplingMinervaMetrics requests it once.
 */
package com.amazon.ftv.screensaver.framework.metrics.minerva

interface SamplingRateControllerProvider {
    fun createControllerFor(metricId: MetricId): SamplingRateController
}
