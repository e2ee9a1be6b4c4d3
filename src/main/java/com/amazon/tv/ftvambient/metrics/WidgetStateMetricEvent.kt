package com.amazon.tv.ftvambient.metrics

import com.amazon.minerva.client.api.MetricEvent

import timber.log.Timber

/**
 * Minerva metric event for widget state counters; each event counts once.
 */
class WidgetStateMetricEvent(val metricName: String) :
    MetricEvent("shmad58y", "zrk4/2/02330400") {

    init {
        // The count of one is set at construction, so the event is ready to record without any
        // setter.
        addLong(metricName, DEFAULT_COUNTER_VALUE)
        Timber.d("Metric event created. GroupId: shmad58y. SchemaId: zrk4/2/02330400")
    }

    companion object {
        const val DEFAULT_COUNTER_VALUE = 1L
    }
}
