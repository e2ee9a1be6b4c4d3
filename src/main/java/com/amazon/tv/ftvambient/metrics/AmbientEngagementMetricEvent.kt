/*
 * Describes an engagement metric event under a fixed group and schema, with the remote press
 * metric names kept as constants. The constructor only logs and adds no value to the event, and
 * value is a plain property fixed at 1.0.
 */
package com.amazon.tv.ftvambient.metrics

import com.amazon.minerva.client.api.MetricEvent

import timber.log.Timber

class AmbientEngagementMetricEvent(
    /**
     * When using this, use one of the constants in this class
     */
    val metricName: String
) : MetricEvent(
    METRIC_GROUP_ID,
    SCHEMA_ID,
) {
    init {
        Timber.d(
            "Metric event created. MetricName: $metricName" +
                    "\n            GroupId: $METRIC_GROUP_ID SchemaId: $SCHEMA_ID"
        )
    }

    /**
     * Returns the same group id passed to the MetricEvent constructor, so the constructor argument
     * and the getter always agree; getSchemaId below does the same for the schema.
     */
    override fun getMetricGroupId(): String = METRIC_GROUP_ID

    override fun getSchemaId(): String = SCHEMA_ID

    /**
     * The value to be counted
     */
    val value = DEFAULT_ENGAGEMENT_COUNTER_VALUE

    companion object {
        const val REMOTE_PRESS_TOTAL = "RemotePressTotal"
        const val REMOTE_PRESS_HOME = "RemotePressHome"
        const val REMOTE_PRESS_OTHER = "RemotePressOther"
        const val REMOTE_PRESS_BACK = "RemotePressBack"
        const val REMOTE_PRESS_MENU = "RemotePressMenu"
        const val REMOTE_PRESS_CENTER = "RemotePressCenter"
        const val REMOTE_PRESS_PLAY_PAUSE = "RemotePressPlayPause"
        const val REMOTE_PRESS_DPAD = "RemotePressDpad"
        /**
         * A Double, unlike the Long counter constants of the other events in this package.
         */
        const val DEFAULT_ENGAGEMENT_COUNTER_VALUE = 1.0

        private const val METRIC_GROUP_ID = "rqoi324z"
        private const val SCHEMA_ID = "hycp/2/02330400"
    }
}
