/*
 * Routes each metric call to the one underlying MinervaMetrics instance registered for its
 * MetricId. At construction, every instance's supportedMetrics are merged into one lookup map, and
 * construction fails if two different instances claim the same id. Each record call builds a
 * MetricId from the component name and the metric name, looks up the handler for that id, and
 * forwards the call. Ids with no handler are dropped, and exceptions thrown by a handler are
 * logged rather than rethrown.
 */
package com.amazon.ftv.ambient.ambientphotos.metrics.minerva

import com.amazon.ftv.screensaver.framework.log.Logger
import com.amazon.ftv.screensaver.framework.metrics.ClientMetric
import com.amazon.ftv.screensaver.framework.metrics.MetricName
import com.amazon.ftv.screensaver.framework.metrics.MetricRecordingType
import com.amazon.ftv.screensaver.framework.metrics.minerva.MetricId
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics

/**
 * [MinervaMetrics] implementation which will just act as a proxy for underlying [MinervaMetrics]
 * that are registered to handle a certain [MetricId].
 * This implementation will forward metric emitting to one or many underlying [MinervaMetrics] based on the metrics
 * which supported. Will be responsible to ensure the same metric is not being supported
 * by two [MinervaMetrics]
 *
 *  @param minervaMetrics set of underlying [MinervaMetrics] instances which will be handling metric emitting
 */
class CompositeMinervaMetrics(
    val logger: Logger,
    vararg minervaMetrics: MinervaMetrics
) : MinervaMetrics {
    /**
     * Built once in the constructor and never changed afterwards; every lookup in the record
     * methods and in isMetricSupported goes through this map.
     */
    internal val metricsForwardingMap: Map<MetricId, MinervaMetrics> =
        forwardingMapFromMinervaMetrics(minervaMetrics = *minervaMetrics)

    /**
     * Returns the union of the ids claimed by all underlying instances, read from the map keys on
     * each access.
     */
    override val supportedMetrics: Set<MetricId>
        get() = metricsForwardingMap.keys

    override fun isMetricSupported(id: MetricId): Boolean = null != metricsForwardingMap[id]

    override fun recordCustomMetric(
        componentName: String,
        clientMetric: ClientMetric,
        vararg metricRecordingTypes: MetricRecordingType
    ) {
        // Counter names and timer names both become ids, and union removes duplicates, so a name
        // used as both a counter and a timer gives one id.
        val clientMetricIdList =
            clientMetric.counters.keys.map { metricName ->
                componentName.toMetricId(metricName = metricName)
            } union (
                clientMetric.timers.keys.map { metricName ->
                    componentName.toMetricId(metricName = metricName)
                }
                )

        val remainingMetricsSet = clientMetricIdList.toMutableSet()
        // The MinervaMetrics instances responsible for at least one of the client metric's ids
        val minervaMetricCreatedClientMetricsByProvider =
            linkedSetOf<MinervaMetrics>()

        // Each pass takes one id, finds its handler and then removes every id that handler
        // supports, so each handler is collected once. For example, counters A and B owned by P1,
        // timer C owned by P2 and D owned by nobody collect P1 and then P2, and D is skipped.
        while (remainingMetricsSet.isNotEmpty()) {
            val currentMetricId =
                remainingMetricsSet.first()
            // The id is removed before the lookup so the loop still ends when the lookup fails and
            // continue skips the removeAll.
            remainingMetricsSet.remove(currentMetricId)

            // Get the associated MinervaMetrics instance; skip ids no instance handles.
            val responsibleProvider =
                metricsForwardingMap[currentMetricId] ?: continue

            minervaMetricCreatedClientMetricsByProvider.add(responsibleProvider)
            // Remove MetricIds represented in the provider to prevent re-processing below.
            remainingMetricsSet.removeAll(responsibleProvider.supportedMetrics)
        }

        if (minervaMetricCreatedClientMetricsByProvider.isEmpty()) return

        // Each handler receives the whole clientMetric, not only its own ids; if one handler
        // throws, the error is logged and the remaining handlers still run.
        minervaMetricCreatedClientMetricsByProvider.forEach { metricProviderWithEntries ->
            try {
                metricProviderWithEntries.recordCustomMetric(
                    componentName,
                    clientMetric,
                    *metricRecordingTypes
                )
            } catch (t: Throwable) {
                logger.e(
                    TAG,
                    "Failed to report custom metric. Component name: $componentName",
                    t
                )
            }
        }
    }

    override fun recordSimpleEvent(
        componentName: String,
        metricName: MetricName,
        vararg metricRecordingTypes: MetricRecordingType
    ) {
        val metricId = componentName.toMetricId(metricName = metricName)
        // Ids with no registered handler are ignored without any log.
        val responsibleMetricsProvider = metricsForwardingMap[metricId] ?: return

        // Because Throwable is caught, errors as well as exceptions from the handler are logged
        // and never reach the caller.
        try {
            responsibleMetricsProvider.recordSimpleEvent(
                componentName,
                metricName,
                *metricRecordingTypes
            )
        } catch (t: Throwable) {
            logger.e(
                TAG,
                "Failed to record simple event. Metric name: $metricName",
                t
            )
        }
    }

    override fun recordSimpleDuration(
        componentName: String,
        metricName: MetricName,
        elapsedTime: Double
    ) {
        val metricId = componentName.toMetricId(metricName = metricName)
        val responsibleMetricsProvider = metricsForwardingMap[metricId] ?: return

        // Uses the same handling as recordSimpleEvent: unhandled ids are dropped and failures are
        // logged.
        try {
            responsibleMetricsProvider.recordSimpleDuration(
                componentName,
                metricName,
                elapsedTime
            )
        } catch (t: Throwable) {
            logger.e(
                TAG,
                "Failed to record simple duration. Metric name: $metricName",
                t
            )
        }
    }

    /**
     * Builds the lookup key from a fixed namespace string, the component name (the receiver) and
     * the metric's eventName; a handler is found only when this id equals one in its
     * supportedMetrics.
     */
    private fun String.toMetricId(metricName: MetricName): MetricId {
        val eventName = metricName.eventName
        return MetricId(
            "AmazonPhotosAmbient",
            this,
            eventName
        )
    }

    private fun forwardingMapFromMinervaMetrics(
        vararg minervaMetrics: MinervaMetrics?
    ): Map<MetricId, MinervaMetrics> {
        val metricPairs = mutableListOf<Pair<MetricId, MinervaMetrics>>()
        // Null entries are skipped, and each remaining instance adds one pair for every id it
        // supports.
        minervaMetrics.filterNotNull().forEach { minervaMetricsItem ->
            val metricIdKeys = minervaMetricsItem.supportedMetrics
            val pairedMetricsProvider =
                metricIdKeys.map { entry ->
                    Pair(entry, minervaMetricsItem)
                }
            metricPairs.addAll(pairedMetricsProvider)
        }

        val forwardingMap = mutableMapOf<MetricId, MinervaMetrics>()
        // Throws for an id that is already mapped to a different instance; the same instance
        // passed twice just writes the same entry again.
        val mapPutDuplicateCheckLambda: (Pair<MetricId, MinervaMetrics>) -> Unit = { metricPair ->
            val mappedMetrics = forwardingMap[metricPair.first]
            if (null != mappedMetrics && mappedMetrics != metricPair.second) {
                throw IllegalArgumentException("Multiple MinervaMetrics associated to MetricID: ${metricPair.first}")
            }

            forwardingMap[metricPair.first] = metricPair.second
        }

        metricPairs.forEach(mapPutDuplicateCheckLambda)

        // toMap copies the entries into a new read-only map.
        return forwardingMap.toMap()
    }

    companion object {
        private const val TAG = "AmbientPhotos-CompositeMinervaMetrics"
    }
}
