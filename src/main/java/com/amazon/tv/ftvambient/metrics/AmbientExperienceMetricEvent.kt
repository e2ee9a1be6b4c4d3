/*
 * Builds a metric event that records the launch reason as a long under AmbientLaunchReason during
 * construction, so every instance already carries its value when created.
 */
package com.amazon.tv.ftvambient.metrics

import com.amazon.minerva.client.api.MetricEvent

import timber.log.Timber

class AmbientExperienceMetricEvent private constructor(val launchReason: Long) :
    MetricEvent(
        METRIC_GROUP_ID,
        SCHEMA_ID,
    ) {

    companion object {
        const val AMBIENT_LAUNCH_REASON_NAME = "AmbientLaunchReason"
        private const val METRIC_GROUP_ID = "rxq83erg"
        private const val SCHEMA_ID = "9k8n/2/01330400"

        /**
         * Creates a new event on each call; this is the only way to build one, since the
         * constructor is private.
         */
        fun getInstance(launchReason: Long): AmbientExperienceMetricEvent {
            return AmbientExperienceMetricEvent(launchReason)
        }
    }
    init {
        // AmbientLaunchReason long value
        addLong(AMBIENT_LAUNCH_REASON_NAME, launchReason)
        Timber.d("Metric event created. GroupId: $METRIC_GROUP_ID. SchemaId: $SCHEMA_ID")
    }
}
