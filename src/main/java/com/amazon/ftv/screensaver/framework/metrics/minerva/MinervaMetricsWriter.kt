/*
 * Turns one measurement from a ClientMetric into a metric event, adds dimensions, hands it to
 * minervaClient and, if enabled, logs a readable summary. The measurement is looked up by matching
 * id.name against event names, counters first and then timers, and a miss skips the metric with a
 * warning. write merges custom dimensions in a fixed order, with provider values first, then
 * allowed metadata keys, then caller overrides, so each later source replaces earlier keys. It
 * then drops entries the validator rejects, while writeWithoutCustomDimensions sends only the
 * measurement and predefined dimensions.
 */
package com.amazon.ftv.screensaver.framework.metrics.minerva

import com.amazon.ftv.screensaver.framework.log.Logger
import com.amazon.ftv.screensaver.framework.metrics.ClientMetric
import com.amazon.minerva.client.api.AmazonMinerva
import com.amazon.minerva.client.api.MetricEvent
import com.amazon.minerva.client.api.Predefined
import java.util.EnumSet

/**
 * logMetrics defaults to false, so the detailed log line is only produced when a caller opts in.
 */
class MinervaMetricsWriter(
        val groupId: String,
        val schemaId: String,
        private val minervaClient: AmazonMinerva,
        private val predefinedDimensionsUsed: EnumSet<Predefined>,
        private val customDimensionsProvided: Set<DimensionProvider?>,
        private val customDimensionsFromMetricMetadata: Set<String>,
        private val dimensionValidator: DimensionValidator,
        private val logger: Logger,
        private val logMetrics: Boolean = false
    ) {

    private companion object {
        const val TAG = "MinervaMetricsWriter"
    }

    /**
     * Called only with the map after removeInvalidDimensions, so every entry added here has
     * already passed the validator.
     */
    private fun addCustomDimensionsToMetricEvent(
            dimensionMap: Map<String, String>,
            minervaMetricEvent: MetricEvent) {
        dimensionMap.entries.forEach {
            minervaMetricEvent.addString(it.key, it.value)
        }
    }

    /**
     * Returns before building anything when logging is off, and repeats the counter-then-timer
     * lookup of addMeasurementToMetricEvent so the logged value matches what was recorded.
     */
    private fun logMinervaMetric(
            id: MetricId,
            metric: ClientMetric,
            dimensionsMap: Map<String, String> = emptyMap()
    ) {
        if (!logMetrics) {
            return
        }

        val message = StringBuilder().apply {

            append("Metric recorded to Minerva")
            append("\nDCM ID:")
            append("\n\tProgram: ")
            append(id.program)
            append("\n\tSource: ")
            append(id.source)
            append("\n\tName: ")
            append(id.name)

            // The counter is logged via toInt but recorded via toLong, so a count above the Int
            // range would be shown differently in the log.
            metric.counters.entries.firstOrNull { id.name == it.key.eventName }?.let {
                append("\n\tCounter: ")
                append(it.value.toInt())
            } ?: run {
                metric.timers.entries.firstOrNull { id.name == it.key.eventName }?.let {
                    append("\n\tTimer: ")
                    append(it.value.toDouble())
                }
            }

            append("\nMinerva ID")
            append("\n\tGroup ID: ")
            append(groupId)
            append("\n\tSchema ID: ")
            append(schemaId)
            append("\n\tMetric Key: ")
            append(id.name)

            append("\nCustom Dimensions:")
            if (dimensionsMap.isEmpty()) {
                append("\n\tNo custom dimensions recorded")
            } else {
                dimensionsMap.forEach {
                    append("\n\t")
                    append(it.key)
                    append(": ")
                    append(it.value)
                }
            }
        }

        logger.i(TAG, message.toString())
    }

    /**
     * Adds every enum value in predefinedDimensionsUsed, and an empty set adds none.
     */
    internal fun addPredefinedDimensions(minervaMetricEvent: MetricEvent) {
        predefinedDimensionsUsed.forEach {
            minervaMetricEvent.addPredefined(it)
        }
    }

    /**
     * Null providers and providers whose getDimension yields null are skipped; with duplicate keys
     * toMap keeps the last pair, so ("a","1") then ("a","2") gives a=2.
     */
    fun getProvidedDimensionValues(): Map<String, String> =
            customDimensionsProvided.mapNotNull { it?.getDimension() }.toMap()

    /**
     * The value is stored under id.name as a long for a counter or a double for a timer; if
     * neither map has a key whose eventName equals id.name, NoSuchElementException is thrown for
     * the write methods to catch.
     */
    internal fun addMeasurementToMetricEvent(id: MetricId, metric: ClientMetric, minervaMetricEvent: MetricEvent) {

        metric.counters.entries.firstOrNull { id.name == it.key.eventName }?.let {
            minervaMetricEvent.addLong(id.name, it.value.toLong())
        } ?: run {
            metric.timers.entries.firstOrNull { id.name == it.key.eventName }?.let {
                minervaMetricEvent.addDouble(id.name, it.value.toDouble())
            } ?: throw NoSuchElementException("No measurement for the specified id.")
        }
    }

    /**
     * Provider, metadata and override dimensions are all ignored here, so the log shows "No custom
     * dimensions recorded".
     */
    fun writeWithoutCustomDimensions(id: MetricId, metric: ClientMetric) {
        val minervaMetricEvent = createMinervaMetricEvent(groupId, schemaId)
        try {
            addMeasurementToMetricEvent(id, metric, minervaMetricEvent)
        } catch (e: NoSuchElementException) {
            logger.w(TAG, "No measurement for the specified id. Ignoring metric.")
            return
        }
        addPredefinedDimensions(minervaMetricEvent)

        minervaClient.record(minervaMetricEvent)
        logMinervaMetric(id, metric)
    }

    /**
     * Each write builds a fresh event, so events are never shared between calls.
     */
    internal fun createMinervaMetricEvent(groupId: String, schemaId: String): MetricEvent {
        return MetricEvent(groupId, schemaId)
    }

    fun write(id: MetricId, metric: ClientMetric, customDimensionOverrides: Map<String, String> = emptyMap()) {
        val minervaMetricEvent = createMinervaMetricEvent(groupId, schemaId)
        try {
            addMeasurementToMetricEvent(id, metric, minervaMetricEvent)
        } catch (e: NoSuchElementException) {
            logger.w(TAG, "No measurement for the specified id. Ignoring metric.")
            return
        }
        addPredefinedDimensions(minervaMetricEvent)

        // Order matters because each step uses putAll. If a provider gives country=US, metadata
        // gives country=CA and an override gives country=MX, MX wins. If the validator then
        // rejects MX, the key is removed entirely rather than falling back to US.
        val customDimensionsMap = mutableMapOf<String, String>()
        addProvidedDimensions(customDimensionsMap)
        addDimensionsFromMetadata(customDimensionsMap, metric)
        addCustomDimensionOverrides(customDimensionsMap, customDimensionOverrides)
        // Validation runs after merging, so caller overrides are checked just like provider and
        // metadata values.
        removeInvalidDimensions(customDimensionsMap)
        addCustomDimensionsToMetricEvent(customDimensionsMap, minervaMetricEvent)

        // The log receives the same filtered map that was added to the event.
        minervaClient.record(minervaMetricEvent)
        logMinervaMetric(id, metric, customDimensionsMap)
    }

    private fun addProvidedDimensions(dimensionsMap: MutableMap<String, String>){
        dimensionsMap.putAll(getProvidedDimensionValues())
    }

    /**
     * Only metadata keys listed in customDimensionsFromMetricMetadata are copied, and any other
     * metadata is ignored.
     */
    private fun addDimensionsFromMetadata(
            dimensionsMap: MutableMap<String, String>,
            metric: ClientMetric
    ) {
        val metadata = metric.metadata
        val filteredCustomDimensionEntries =
                metadata.filter { customDimensionsFromMetricMetadata.contains(it.key) }
        dimensionsMap.putAll(filteredCustomDimensionEntries)
    }

    private fun addCustomDimensionOverrides(
        dimensionsMap: MutableMap<String, String>,
        customDimensionOverrides: Map<String, String>
    ) {
        dimensionsMap.putAll(customDimensionOverrides)
    }

    private fun removeInvalidDimensions(dimensionsMap: MutableMap<String, String>) {
        // retainAll on the entries view removes rejected pairs from the map itself, in place.
        dimensionsMap.entries.retainAll { dimensionValidator.isValid(it.key, it.value) }
    }
}
