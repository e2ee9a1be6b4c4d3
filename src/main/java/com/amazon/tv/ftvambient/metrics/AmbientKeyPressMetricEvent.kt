/*
 * Defines a metric event bound to a fixed group and schema; construction only logs the metric name
 * and adds no values.
 */
package com.amazon.tv.ftvambient.metrics

import com.amazon.minerva.client.api.MetricEvent

import timber.log.Timber

class AmbientKeyPressMetricEvent(val metricName: String) : MetricEvent(
    METRIC_GROUP_ID,
    SCHEMA_ID,
) {
    init {
        Timber.d("Metric event created. $metricName")
    }

    companion object {
        private const val METRIC_GROUP_ID = "6y6y2ah9"
        private const val SCHEMA_ID = "23l1/2/023304c0"
    }
}
