package com.amazon.ftv.screensaver.framework.metrics.minerva

import com.amazon.ftv.screensaver.framework.log.Logger
import com.amazon.ftv.screensaver.framework.metrics.ClientMetric
import com.amazon.ftv.screensaver.framework.metrics.MetricName
import com.amazon.ftv.screensaver.framework.metrics.MetricRecordingType

/**
 * Composite [MinervaMetrics] implementation that holds a collection of [MinervaMetrics] that are
 * including the [MetricId] and their associated [MinervaMetrics]. Metrics will be forwarded to the
 * corresponding [MinervaMetrics] that supports it.
 */
class CompositeMinervaMetrics(
    private val logger: Logger,
    @Suppress("UnusedPrivateProperty") private val programName: String,
    vararg minervaMetrics: MinervaMetrics?,
) : MinervaMetrics {
    /**
     * Built once at construction. It throws IllegalArgumentException if two different children
     * claim the same id; null children are skipped.
     */
    internal val metricsForwardingMap = forwardingMapFromMinervaMetrics(*minervaMetrics)

    override val supportedMetrics: Set<MetricId>
        get() = metricsForwardingMap.keys

    /**
     * Ids that no child supports map to null, so they report as unsupported.
     */
    override fun isMetricSupported(id: MetricId): Boolean = metricsForwardingMap[id] != null

    override fun recordCustomMetric(
        componentName: String,
        clientMetric: ClientMetric,
        vararg metricRecordingTypes: MetricRecordingType
    ) {
        // Unknown ids are kept here and filtered out in the loop below.
        val metricIds = (clientMetric.counters.keys.map {
            toMetricId(componentName, it)
        } + clientMetric.timers.keys.map {
            toMetricId(componentName, it)
        }).toMutableSet()

        // Find the necessary subcomponent to send metrics to.
        val metricsSubcomponents = mutableSetOf<MinervaMetrics>()
        // Each child is called at most once per record. After its first matching id, all of its
        // supported ids are removed. With ids {A,B,C}, where child1 supports A and B and child2
        // supports C, there are exactly two calls.
        while (metricIds.isNotEmpty()) {
            val metricId = metricIds.first()
            metricIds.remove(metricId)
            // Ids with no owning child are dropped silently.
            val metrics = metricsForwardingMap[metricId]
            metrics?.let { minervaMetrics ->
                // This is the minimal subcomponent that needs to express this metric.
                metricsSubcomponents += minervaMetrics
                // Therefore we can remove all other metrics that the subcomponent supports.
                metricIds.removeAll(minervaMetrics.supportedMetrics)
            }
        }

        if (metricsSubcomponents.isEmpty()) {
            return
        }

        // Each child receives the full clientMetric and does its own filtering, so one call covers
        // all of that child's ids.
        metricsSubcomponents.forEach { metric ->
            metric.recordCustomMetric(
                componentName,
                clientMetric,
                *metricRecordingTypes
            )
        }
    }

    private fun toMetricId(componentName: String, value: MetricName): MetricId {
        return MetricId(
            program = programName,
            source = componentName,
            name = value.eventName,
        )
    }

    override fun recordSimpleEvent(
        componentName: String,
        metricName: MetricName,
        vararg metricRecordingTypes: MetricRecordingType
    ) {
        val metricId = MetricId(
            program = programName,
            source = componentName,
            name = metricName.eventName
        )
        // Nothing happens when no child supports the id.
        metricsForwardingMap[metricId]?.recordSimpleEvent(
            componentName,
            metricName,
            *metricRecordingTypes
        )
    }

    override fun recordSimpleDuration(
        componentName: String,
        metricName: MetricName,
        elapsedTime: Double
    ) {
        val metricId = MetricId(
            program = programName,
            source = componentName,
            name = metricName.eventName
        )
        metricsForwardingMap[metricId]?.recordSimpleDuration(
            componentName,
            metricName,
            elapsedTime
        )
    }

    /**
     * Construct a map that indicates the metric forwarding between [MetricId]s and their associated
     * [MinervaMetrics].
     *
     * @param minervaMetrics A collection of instances [MinervaMetrics] to be associated to.
     * @return The forwarding map from [MetricId]s to [MinervaMetrics].
     * @throws IllegalArgumentException if more than one [MinervaMetrics] is associated to the same
     * [MetricId].
     */
    private fun forwardingMapFromMinervaMetrics(
        vararg minervaMetrics: MinervaMetrics?,
    ): Map<MetricId, MinervaMetrics> {
        // Passing the same instance twice yields repeated pairs. These pass the check below
        // because the child compares equal to itself.
        val idMetricsPairs = minervaMetrics
            .filterNotNull()
            .flatMap { metrics -> metrics.supportedMetrics.map { it to metrics } }
        val forwardingMap = mutableMapOf<MetricId, MinervaMetrics>()
        idMetricsPairs.forEach { (id, metrics) ->
            if (forwardingMap[id] != null && forwardingMap[id] != metrics) {
                throw IllegalArgumentException("Multiple MinervaMetrics associated to MetricID: $id")
            }
            forwardingMap[id] = metrics
        }

        // Returns a read-only copy, so the mutable builder map is not exposed.
        return forwardingMap.toMap()
    }

    companion object {
        @Suppress("UnusedPrivateMember")
        private const val TAG = "CompositeMinervaMetrics"
    }
}
