/*
 * Extension functions on MinervaMetricWriter turn an RraMetrics entry and a long value into a
 * recorded event. Counters and durations share one private path: it builds the event through
 * MetricEventFactory, sets the value under the metric's name, then hands the event to the writer.
 */
package com.amazon.tv.ftvambient.metrics

import android.content.Context

import timber.log.Timber

/**
 * Records counter metrics (event counts) for RRA.
 */
fun MinervaMetricWriter.recordCounter(metric: RraMetrics, count: Long = 1) {
    recordRraMetric(metric, count)
}

/**
 * Records duration metrics for RRA.
 */
fun MinervaMetricWriter.recordDuration(metric: RraMetrics, duration: Long) {
    recordRraMetric(metric, duration)
}

private fun MinervaMetricWriter.recordRraMetric(metric: RraMetrics, value: Long) {
    Timber.i("RRA_METRIC: ${metric.name} = $value")
    // Any exception thrown while building or recording the event is logged, not rethrown, so a
    // metric failure never reaches the caller.
    runCatching {
        // If the factory returns any other event type, a warning is logged and nothing is
        // recorded.
        val event = MetricEventFactory.createEvent(metric) as? RraMetricEvent
            ?: return Timber.w("Unexpected event type for metric: ${metric.name}")

        event.setMetricNameValueLong(value)
        recordEvent(event)
    }.onFailure { Timber.e(it, "Failed to record RRA metric: ${metric.name}") }
}

/**
 * Get the MinervaMetricWriter instance for the application context.
 */
fun Context.getRraMetricWriter(): MinervaMetricWriter? {
    // Returns null instead of throwing when the writer cannot be obtained, so every caller must
    // handle a missing writer.
    return runCatching {
        MinervaMetricWriter.getInstance(applicationContext)
    }.onFailure {
        Timber.w(it, "Failed to initialize RRA metric writer")
    }.getOrNull()
}
