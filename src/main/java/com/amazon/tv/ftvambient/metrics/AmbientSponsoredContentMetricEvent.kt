/*
 * Wraps a sponsored content metric event with a fixed group and schema. The constructor only logs,
 * and the long value under metricName is added later by setMetricValueLong.
 */
package com.amazon.tv.ftvambient.metrics

import com.amazon.minerva.client.api.MetricEvent

import timber.log.Timber

class AmbientSponsoredContentMetricEvent(val metricName: String) : MetricEvent(
    METRIC_GROUP_ID,
    SCHEMA_ID
) {
    init {
        Timber.d("Metric event created. GroupId: $METRIC_GROUP_ID. SchemaId: $SCHEMA_ID")
    }

    /**
     * Defaults to 1, counting one occurrence when called without an argument.
     */
    fun setMetricValueLong(metricValue: Long = DEFAULT_METRIC_LONG_VALUE) {
        addLong(metricName, metricValue)
    }

    companion object {
        private const val METRIC_GROUP_ID = "tklgfmjo"
        private const val SCHEMA_ID = "joef/2/02330460"

        const val DEFAULT_METRIC_LONG_VALUE = 1L
    }
}
