/*
 * Forwards metric writes to the writer only for metric IDs in a fixed supported set and drops
 * every other request without logging. Each record method builds a MetricId from a fixed program
 * name, the given component name and the metric's event name, then checks it against that set. A
 * custom metric can map to several IDs and is written once per supported ID. A simple event
 * becomes a new ClientMetric holding a counter of 1, and a simple duration becomes one holding a
 * single timer. Exceptions from the writer are caught and logged instead of propagating to the
 * caller.
 */
package com.amazon.ftv.ambient.ambientphotos.metrics.minerva

import com.amazon.ftv.screensaver.framework.log.Logger
import com.amazon.ftv.screensaver.framework.metrics.ClientMetric
import com.amazon.ftv.screensaver.framework.metrics.MetricName
import com.amazon.ftv.screensaver.framework.metrics.MetricRecordingType
import com.amazon.ftv.screensaver.framework.metrics.minerva.MetricId
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter

/**
 * An implementation for [MinervaMetrics], which simply delegates write requests
 * to a [MinervaMetricsWriter] object if a metricId is defined in the [supportedMetrics].
 * When a metricId is not defined in [supportedMetrics], all write requests are subsequently
 * dropped.
 */
class BasicMinervaMetrics(
    val logger: Logger,
    val metricsWriter: MinervaMetricsWriter,
    vararg metricIds: MetricId
) : MinervaMetrics {
    /**
     * Duplicate IDs in the vararg collapse into one entry; with no IDs at all, every record call
     * returns without writing.
     */
    override val supportedMetrics: Set<MetricId> = metricIds.toSet()

    fun getSchemaId(): String {
        return metricsWriter.schemaId
    }

    fun getGroupId(): String {
        return metricsWriter.groupId
    }

    override fun isMetricSupported(id: MetricId): Boolean {
        return supportedMetrics.contains(id)
    }

    /**
     * Reports custom metrics to Minerva.
     */
    override fun recordCustomMetric(
        componentName: String,
        clientMetric: ClientMetric,
        vararg metricRecordingTypes: MetricRecordingType
    ) {
        // Counter and timer names are mapped separately, and any name whose ID is unsupported
        // becomes null and is dropped by mapNotNull.
        val validCountMetricIds = clientMetric.counters.keys
            .mapNotNull { toSupportedMetricId(componentName, it) }
        val validTimerMetricIds = clientMetric.timers.keys
            .mapNotNull { toSupportedMetricId(componentName, it) }

        // union returns a Set, so an ID reached through both a counter and a timer with the same
        // event name is written only once.
        val unionMetricIds = validCountMetricIds
            .union(validTimerMetricIds)

        if (unionMetricIds.isEmpty()) {
            return
        }

        // Each supported ID receives the whole clientMetric, including counters and timers for
        // other IDs; a failed write is logged and the loop goes on to the next ID.
        unionMetricIds.forEach { metricId ->
            runCatching { metricsWriter.write(metricId, clientMetric) }
                .onFailure { exception ->
                    logger.e(TAG, "Failed to report custom metric. Component name: $componentName", exception)
                }
        }
    }

    /**
     * Returns null instead of throwing so the callers above can filter unsupported names with
     * mapNotNull.
     */
    private fun toSupportedMetricId(componentName: String, metricName: MetricName): MetricId? {
        val eventName = metricName.eventName
        val metricId = MetricId("AmazonPhotosAmbient", componentName, eventName)
        return if (isMetricSupported(metricId)) metricId else null
    }

    /**
     * Reports a simple event to Minerva.
     */
    override fun recordSimpleEvent(
        componentName: String,
        metricName: MetricName,
        vararg metricRecordingTypes: MetricRecordingType
    ) {
        val eventName = metricName.eventName
        val metricId = MetricId("AmazonPhotosAmbient", componentName, eventName)
        if (!isMetricSupported(metricId)) {
            return
        }

        // A simple event is stored as one counter under the same metric name with a count of 1.
        val metric = ClientMetric()
            .addCounter(metricName, 1)

        runCatching { metricsWriter.write(metricId, metric) }
            .onFailure { exception ->
                logger.e(TAG, "Failed to record simple event. Metric name: $metricName", exception)
            }
    }

    /**
     * Reports a simple duration to Minerva.
     */
    override fun recordSimpleDuration(
        componentName: String,
        metricName: MetricName,
        elapsedTime: Double
    ) {
        val eventName = metricName.eventName
        val metricId = MetricId("AmazonPhotosAmbient", componentName, eventName)
        if (!isMetricSupported(metricId)) {
            return
        }

        // elapsedTime is stored unchanged, so its unit is whatever the caller passed.
        val metric = ClientMetric()
            .addTimer(metricName, elapsedTime)

        runCatching { metricsWriter.write(metricId, metric) }
            .onFailure { exception ->
                logger.e(TAG, "Failed to record simple duration. Metric name: $metricName", exception)
            }
    }

    companion object {
        // - - - - - - - - - - - - - - - - - - - - - - - - - - -
        // Private members
        // - - - - - - - - - - - - - - - - - - - - - - - - - - -

        private const val TAG = "AmbientPhotos-BasicMinervaMetrics"
    }
}
