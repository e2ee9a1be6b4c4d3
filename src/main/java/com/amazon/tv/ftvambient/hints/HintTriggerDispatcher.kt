/*
 * Forwards each hint trigger to an optional HintEngine. When a metric writer is set, it also
 * records a metric event for ENTER_AMBIENT and NPI_VISIBLE triggers. Both collaborators are
 * assigned after construction, and a null one is silently skipped.
 */
package com.amazon.tv.ftvambient.hints

import com.amazon.minerva.client.api.MetricEvent
import com.amazon.tv.ftvambient.metrics.AmbientHintMetric
import com.amazon.tv.ftvambient.metrics.MetricEventFactory
import com.amazon.tv.ftvambient.metrics.MinervaMetricWriter

class HintTriggerDispatcher {

    var hintEngine: HintEngine? = null
    var minervaMetricWriter: MinervaMetricWriter? = null

    fun trigger(hintTrigger: HintTrigger) {
        hintEngine?.trigger(hintTrigger)

        minervaMetricWriter?.let { doMetrics(hintTrigger) }
    }

    private fun doMetrics(hintTrigger: HintTrigger) {
        // NPI_VISIBLE still gets a metric even though HintEngine.trigger ignores it; every other
        // trigger maps to no event.
        val ambientHintMetric: MetricEvent? = when (hintTrigger) {
            HintTrigger.ENTER_AMBIENT -> MetricEventFactory.createEvent(
                AmbientHintMetric.ENTER_AMBIENT_TRIGGER
            )
            HintTrigger.NPI_VISIBLE -> MetricEventFactory.createEvent(
                AmbientHintMetric.NPI_TRIGGER
            )
            else -> null
        }
        ambientHintMetric?.let {
            minervaMetricWriter?.recordEvent(ambientHintMetric)
        }
    }
}
