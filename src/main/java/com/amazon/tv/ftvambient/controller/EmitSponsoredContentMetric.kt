/*
 * Builds a sponsored-content metric event from the given metrics, sets its long value and records
 * it with the controller's metric writer.
 */
package com.amazon.tv.ftvambient.controller

import com.amazon.tv.ftvambient.metrics.AmbientSponsoredContentMetricEvent
import com.amazon.tv.ftvambient.metrics.AmbientSponsoredContentMetrics
import com.amazon.tv.ftvambient.metrics.MetricEventFactory

internal class EmitSponsoredContentMetric(
    private val metrics: AmbientSponsoredContentMetrics,
    private val controller: BackgroundController,
) {
    fun run() {
        (MetricEventFactory.createEvent(metrics) as AmbientSponsoredContentMetricEvent).run {
            // The cast needs the factory to return an AmbientSponsoredContentMetricEvent for these
            // metrics. Any other type throws ClassCastException.
            setMetricValueLong()
            controller.minervaMetricWriter.recordEvent(this)
        }
    }
}
