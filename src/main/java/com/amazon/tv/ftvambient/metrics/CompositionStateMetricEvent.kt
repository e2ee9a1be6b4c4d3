/*
 * Builds a counter event that adds 1 under the metric name and attaches the predefined build type
 * during construction. Each instance therefore counts one state occurrence tagged with the build
 * type.
 */
package com.amazon.tv.ftvambient.metrics

import com.amazon.minerva.client.api.MetricEvent
import com.amazon.minerva.client.api.Predefined

import timber.log.Timber

class CompositionStateMetricEvent(val metricName: String) : MetricEvent(
    METRIC_GROUP_ID,
    SCHEMA_ID,
) {
    init {
        addLong(metricName, DEFAULT_COUNTER_VALUE)
        addPredefined(Predefined.BUILD_TYPE)
        Timber.d("Metric event created. GroupId: $METRIC_GROUP_ID. SchemaId: $SCHEMA_ID")
    }

    companion object {
        const val DEFAULT_COUNTER_VALUE = 1L
        /**
         * Same group id as AmbientHintMetricEvent, but with its own schema.
         */
        private const val METRIC_GROUP_ID = "shmad58y"
        private const val SCHEMA_ID = "ugsw/2/02330400"
    }
}
