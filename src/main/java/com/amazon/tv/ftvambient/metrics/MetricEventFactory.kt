/*
 * Turns a metric name into a Minerva event by matching its runtime type against a fixed set of
 * metric types, each with its own event class. Unmatched types give null, which
 * MinervaMetricWriter.recordEvent skips.
 */
package com.amazon.tv.ftvambient.metrics

import com.amazon.minerva.client.api.MetricEvent
import timber.log.Timber

object MetricEventFactory {
    fun createEvent(metricName: MetricName): MetricEvent? {
        Timber.i("Creating Minerva metric event: $metricName")
        // Each branch smart-casts metricName, so `name` comes from the matched type; MetricName
        // itself declares no members.
        return when (metricName) {
            is WidgetStateMetric -> WidgetStateMetricEvent(metricName.name)
            is CompositionStateMetric -> CompositionStateMetricEvent(metricName.name)
            is AmbientHintMetric -> AmbientHintMetricEvent(metricName.name)
            is AmbientPerformanceMetric -> AmbientPerformanceMetricEvent(metricName.name)
            is AmbientAIArtCounterMetrics -> AmbientAIArtMetricEvent(metricName.name)
            is AmbientSponsoredContentMetrics -> AmbientSponsoredContentMetricEvent(metricName.name)
            is AmbientKeyPressMetrics -> AmbientKeyPressMetricEvent(metricName.name)
            is RraMetrics -> RraMetricEvent(metricName.name)
            else -> null
        }
    }
}
