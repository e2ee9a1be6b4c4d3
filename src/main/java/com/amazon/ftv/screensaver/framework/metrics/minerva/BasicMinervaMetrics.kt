package com.amazon.ftv.screensaver.framework.metrics.minerva

import com.amazon.ftv.screensaver.framework.log.Logger
import com.amazon.ftv.screensaver.framework.metrics.ClientMetric
import com.amazon.ftv.screensaver.framework.metrics.MetricName
import com.amazon.ftv.screensaver.framework.metrics.MetricRecordingType

/**
 * Records the supported metrics through a [MinervaMetricsWriter].
 *
 * @param logger A [Logger] instance for logging.
 * @param programName The program name of the recorded metrics.
 * @param metricsWriter The writer of the recorded metrics.
 * @param metricIds The collection of metrics that shall be recorded.
 */
class BasicMinervaMetrics(
    val logger: Logger,
    val programName: String,
    val metricsWriter: MinervaMetricsWriter,
    vararg metricIds: MetricId,
) : MinervaMetrics {

    /**
     * @return Schema ID of this MinervaMetrics instance
     */
    val schemaId: String get() = metricsWriter.schemaId

    /**
     * @return Group ID of this MinervaMetrics instance
     */
    val groupId: String get() = metricsWriter.groupId

    /** A set of [MetricId]s that this instance records. */
    override val supportedMetrics: Set<MetricId> = metricIds.toSet()

    /**
     * Checks if a given [MetricId] is supported by this instance.
     *
     * @return True if tracked. Otherwise, False.
     */
    override fun isMetricSupported(id: MetricId): Boolean = supportedMetrics.contains(id)

    /**
     * Writes the whole clientMetric once for each supported id built from its counter and timer
     * names, so one call can produce several writes.
     */
    override fun recordCustomMetric(
        componentName: String,
        clientMetric: ClientMetric,
        vararg metricRecordingTypes: MetricRecordingType,
    ) {
        // toSet merges names that give the same id; a counter and a timer both named X cause a
        // single write, not two.
        val metricIds =
            (clientMetric.counters.keys.mapNotNull { toSupportedMetricId(componentName, it) } +
                    clientMetric.timers.keys.mapNotNull {
                        toSupportedMetricId(componentName, it)
                    }).toSet()

        if (metricIds.isEmpty()) {
            return
        }

        // Each write carries the full clientMetric, including entries whose ids are not supported.
        // With two supported names, the same metric is written twice under two ids.
        metricIds.forEach { metricsWriter.write(it, clientMetric) }
    }

    /**
     * Null for unsupported ids, so mapNotNull drops them before any write.
     */
    private fun toSupportedMetricId(componentName: String, value: MetricName): MetricId? {
        return MetricId(
            program = programName,
            source = componentName,
            name = value.eventName,
        ).takeIf { isMetricSupported(it) }
    }

    override fun recordSimpleEvent(
        componentName: String,
        metricName: MetricName,
        vararg metricRecordingTypes: MetricRecordingType,
    ) {
        val metricId = MetricId(
            program = programName,
            source = componentName,
            name = metricName.eventName,
        )
        if (!isMetricSupported(metricId)) {
            return
        }
        // A simple event is sent as a counter with a value of 1.
        val metric = ClientMetric().addCounter(metricName, 1)
        metricsWriter.write(metricId, metric)
    }

    override fun recordSimpleDuration(
        componentName: String,
        metricName: MetricName,
        elapsedTime: Double,
    ) {
        val metricId = MetricId(
            program = programName,
            source = componentName,
            name = metricName.eventName,
        )
        if (!isMetricSupported(metricId)) {
            return
        }
        // elapsedTime is passed through unchanged; no unit conversion happens here.
        val metric = ClientMetric().addTimer(metricName, elapsedTime)
        metricsWriter.write(metricId, metric)
    }

    companion object {
        @Suppress("UnusedPrivateMember")
        private const val TAG = "BasicMinervaMetrics"
    }
}
