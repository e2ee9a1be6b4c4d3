/*
 * Creates a metric event that counts one occurrence of the given name by adding the long value 1
 * under it when constructed, and logs that creation.
 */
package com.amazon.tv.ftvambient.metrics

import com.amazon.minerva.client.api.MetricEvent

import timber.log.Timber

@SuppressWarnings("MagicNumber")
class NewsWidgetMetricEvent(val metricName: String) :
    MetricEvent("METRIC_GROUP_ID_PLACEHOLDER", "METRIC_SCHEMA_ID_PLACEHOLDER") {

    init {
        addLong(metricName, DEFAULT_COUNTER_VALUE)
        Timber.d("Metric event created. Metric event name: $metricName")
    }

    companion object {
        const val DEFAULT_COUNTER_VALUE = 1L
    }
}
