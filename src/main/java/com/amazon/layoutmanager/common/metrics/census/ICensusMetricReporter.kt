package com.amazon.layoutmanager.common.metrics.census

/**
 * For RuntimeEnvironment, in order to report its status in the Census Metrics
 */
interface ICensusMetricReporter {
    /**
     * Record the census metrics for a given class
     */
    fun recordCensusMetrics()
}
