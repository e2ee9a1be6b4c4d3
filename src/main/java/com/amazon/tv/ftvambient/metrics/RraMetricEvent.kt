/*
 * Builds a Minerva metric event with a fixed group and schema ID, and stores one long value keyed
 * by the metric name given at construction.
 */
package com.amazon.tv.ftvambient.metrics

import com.amazon.minerva.client.api.MetricEvent

import timber.log.Timber

/**
 * Generic RRA Minerva Metric Event.
 */
class RraMetricEvent(val metricName: String) :
    MetricEvent("cykmjsbv", "ev09/2/02330460") {

    init {
        Timber.d("Metric event created. GroupId: cykmjsbv. SchemaId: ev09/2/02330460")
    }

    /**
     * With no argument this records 1, a single count. The RRA recorder passes either a count or a
     * duration here.
     */
    fun setMetricNameValueLong(metricValue: Long = DEFAULT_METRIC_LONG_VALUE) {
        addLong(metricName, metricValue)
    }

    companion object {
        const val DEFAULT_METRIC_LONG_VALUE = 1L
    }
}
