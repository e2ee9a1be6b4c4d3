/*
 * Contract for a sink that takes an AmbientMetricEvent and records it.
 */
package com.amazon.tv.ftvambient.metrics

interface MetricWriter {
    fun recordEvent(ambientMetricEvent: AmbientMetricEvent)
}
