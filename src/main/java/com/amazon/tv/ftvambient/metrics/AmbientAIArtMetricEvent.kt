/*
 * Wraps a metric event tied to a fixed group and schema. The constructor only logs, so nothing is
 * recorded under metricName until setMetricNameValueLong adds a long.
 */
package com.amazon.tv.ftvambient.metrics

import com.amazon.minerva.client.api.MetricEvent

import timber.log.Timber

class AmbientAIArtMetricEvent(val metricName: String) : MetricEvent(
    METRIC_GROUP_ID,
    SCHEMA_ID
) {
    init {
        Timber.d("Metric event created. GroupId: $METRIC_GROUP_ID. SchemaId: $SCHEMA_ID")
    }

    /**
     * With no argument the value is 1, counting a single occurrence.
     */
    fun setMetricNameValueLong(metricValue: Long = DEFAULT_METRIC_LONG_VALUE) {
        addLong(metricName, metricValue)
    }

    companion object {
        private const val METRIC_GROUP_ID = "cykmjsbv"
        private const val SCHEMA_ID = "cheg/2/03330460"

        const val DEFAULT_METRIC_LONG_VALUE = 1L
    }
}
