/*
 * Sends home-screen Minerva metrics through one MinervaMetricsProvider. Each log method wraps its
 * fields in a MinervaMetricDetail and records it under a schema id. The one exception is an
 * uncached single event, which is built and committed at once. The ops-for-BI and touch paths add
 * predefined fields first, and photo-mode changes go straight to the provider.
 */
package com.amazon.multimodal.sharedutils.minerva.home.utils

import android.content.Context
import com.amazon.minerva.client.api.Predefined
import com.amazon.multimodal.sharedutils.minerva.MinervaMetricDetail
import com.amazon.multimodal.sharedutils.minerva.MinervaMetricField
import com.amazon.multimodal.sharedutils.minerva.MinervaMetricsProvider

class HomeMinervaMetricLogger @JvmOverloads constructor(context: Context,
                              groupId: String,
                              submissionInterval: Long,
                              private val minervaMetricsProvider: MinervaMetricsProvider =
                                  MinervaMetricsProvider(context, groupId, submissionInterval)) {

    /**
     * Uses METRICS_GROUP and the one-hour SUBMISSION_INTERVAL (3,600,000 ms).
     */
    constructor(context: Context) : this(context, METRICS_GROUP, SUBMISSION_INTERVAL)

    companion object {
        const val METRICS_GROUP = "hqnigmtb"
        const val OPS_METRICS_FOR_BI_GROUP = "r8rpwekl"
        const val SUBMISSION_INTERVAL = 60 * 60 * 1000L // 1 hour.
        const val SUCCESS_OPS_METRICS = "e7yt/2/03330410"
        const val SUCCESS_OPS_METRICS_WITH_CARD_NAME = "rpbv/2/02330410"
        const val FAILURE_OPS_METRICS = "7dar/2/05330410"
        const val KNIGHT_LATENCY = "b2v2/2/02330400"
        const val KNIGHT_CACHE_HEALTH_SCHEMA_ID = "sddb/2/02330400"
        const val KNIGHT_LAUNCHER_SCHEMA_ID = "4prq/2/02330400"
        const val KNIGHT_LAUNCHER_SECONDARY_SCHEMA_ID = "13t2/2/02330400"
        const val KNIGHT_LAUNCHER_TOUCH_SCHEMA_ID = "4na1/2/02330400"
        const val HTTP_IMPRESSION_CALLBACK_SCHEMA_ID = "7ju7/2/02330400"

        // Device availability
        const val AVAILABILITY_SCHEMA = "z2qt/2/08330400"

        // HSCL metric
        const val HSCL_SCHEMA_ID = "zyzr/2/02330400"

        // Clock Health metric
        const val CLOCK_HEALTH_SCHEMA_ID = "qp3z/2/03330400"

        // Video metric
        const val VIDEO_SCHEMA_ID = "nueq/2/02330400"

        // Touch metric
        const val TOUCH_GROUP = "abejsbc2"
        const val TOUCH_SUB_INTERVAL = 60 * 1000L // 1 minute.
    }

    /**
     * Defaults cacheEvent to true, so the metric goes through recordMetric rather than being
     * committed immediately.
     */
    fun logMetricEvent(name:      String,
                       value:     Any,
                       aggregation: MinervaMetricField.Companion.AggregationType,
                       schemaId:  String) {
        logMetricEvent(name, value, aggregation, schemaId, true)
    }

    fun logMetricEvent(name:      String,
                       value:     Any,
                       aggregation: MinervaMetricField.Companion.AggregationType,
                       schemaId:  String,
                       cacheEvent: Boolean) {
        val metricField = MinervaMetricField(name, value, aggregation, true)
        val metricDetail = MinervaMetricDetail(arrayListOf(metricField))
        // The cached path hands the detail to recordMetric. The other path builds an event and
        // commits a one-item list straight away, bypassing recordMetric.
        if (cacheEvent) {
            minervaMetricsProvider.recordMetric(metricDetail, schemaId)
        } else {
            val metricEvent = minervaMetricsProvider.createMetricEvent(schemaId, metricDetail)
            minervaMetricsProvider.commitMetricEvents(arrayListOf(metricEvent))
        }
    }

    /**
     * Works like the cached single-field path, but a Platform field with aggregation NONE is
     * placed before the metric field.
     */
    fun logOpsMetricEventForBiMetric(name:      String,
                                     value:     Any,
                                     aggregation: MinervaMetricField.Companion.AggregationType,
                                     schemaId:  String) {
        val metricField = MinervaMetricField(name, value, aggregation, true)
        val platform = MinervaMetricField("Platform", Predefined.PLATFORM,
          MinervaMetricField.Companion.AggregationType.NONE, true)
        val metricDetail = MinervaMetricDetail(arrayListOf(platform, metricField))
        minervaMetricsProvider.recordMetric(metricDetail, schemaId)
    }

    /**
     * Mutates the caller's list by appending DeviceId and CountryOfResidence. A list reused across
     * calls gains another pair on each call.
     */
    fun logTouchMetricEvent(fields: MutableList<MinervaMetricField>, schemaId: String) {

        fields.add(
            MinervaMetricField(
                "DeviceId", Predefined.DEVICE_ID,
                MinervaMetricField.Companion.AggregationType.NONE, true
            )
        )
        fields.add(
            MinervaMetricField(
                "CountryOfResidence", Predefined.COUNTRY_OF_RESIDENCE,
                MinervaMetricField.Companion.AggregationType.NONE, true
            )
        )
        logGroupedMetricEvent(fields, schemaId)
    }

    /**
     * Records the given fields unchanged as one detail under the schema.
     */
    fun logGroupedMetricEvent(fields: MutableList<MinervaMetricField>, schemaId: String) {
        val metricDetail = MinervaMetricDetail(fields)
        minervaMetricsProvider.recordMetric(metricDetail, schemaId)
    }

    /**
     * Only forwards the flag; the provider decides what photo mode changes.
     */
    fun notifyPhotoModeChange(isInPhotoMode: Boolean) {
        minervaMetricsProvider.handlePhotoModeChange(isInPhotoMode)
    }
}
