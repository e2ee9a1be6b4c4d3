/*
 * Builds a counter event that adds 1 under the given metric name during construction, so each
 * instance counts one occurrence in its fixed group and schema.
 */
package com.amazon.tv.ftvambient.metrics

import com.amazon.minerva.client.api.MetricEvent

import timber.log.Timber

class AmbientHintMetricEvent(val metricName: String) : MetricEvent(
    METRIC_GROUP_ID,
    SCHEMA_ID,
) {
    init {
        addLong(metricName, DEFAULT_COUNTER_VALUE)
        Timber.d("Metric event created. GroupId: $METRIC_GROUP_ID. SchemaId: $SCHEMA_ID")
    }

    companion object {
        const val DEFAULT_COUNTER_VALUE = 1L
        private const val METRIC_GROUP_ID = "shmad58y"
        private const val SCHEMA_ID = "ur8e/2/01330400"
    }
}
