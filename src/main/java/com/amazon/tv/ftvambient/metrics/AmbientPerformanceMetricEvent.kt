/*
 * Defines a performance metric event for a fixed group and schema. Construction only logs, and the
 * measured long is attached under metricName by setMetricNameValue.
 */
package com.amazon.tv.ftvambient.metrics

import com.amazon.minerva.client.api.MetricEvent

import timber.log.Timber

class AmbientPerformanceMetricEvent(val metricName: String) : MetricEvent(
    METRIC_GROUP_ID,
    SCHEMA_ID,
) {
    init {
        Timber.d("Metric event created.\n " +
                "           GroupId: $METRIC_GROUP_ID SchemaId: $SCHEMA_ID")
    }

    /**
     * Has no default, so each caller must supply the measurement.
     */
    fun setMetricNameValue(value: Long) {
        addLong(metricName, value)
    }
    companion object {
        private const val METRIC_GROUP_ID = "uhce3kxv"
        private const val SCHEMA_ID = "t2pm/2/02330400"

    }

}
