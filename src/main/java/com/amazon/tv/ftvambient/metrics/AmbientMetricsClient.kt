package com.amazon.tv.ftvambient.metrics

import timber.log.Timber

/**
 * A client for recording metrics for ambient to different destinations.
 */
class AmbientMetricsClient {
    /**
     * Sets come from mutableSetOf, so writers keep their registration order and a writer equal to
     * one already in the set is not added again.
     */
    private val metricTypeToWriterMap: MutableMap<MetricType, MutableSet<MetricWriter>> =
        mutableMapOf()

    /**
     * Record metric events to the writers that have been registered for the metric type.
     */
    fun recordEvent(event: AmbientMetricEvent, metricType: MetricType) {
        // getOrDefault does not store the empty set, so recording a type with no writers leaves
        // the map unchanged and only logs an error.
        metricTypeToWriterMap.getOrDefault(metricType, mutableSetOf()).let {
            if (it.isEmpty()) {
                Timber.e("No metric writer is registered to $metricType")
                return
            }

            Timber.d("Recording metric event ${event.metricName} on thread: ${Thread.currentThread().name}")

            // Every writer receives the same event object.
            for (writer in it) {
                writer.recordEvent(event)
            }
        }
    }

    /**
     * Register a metric writer to the client. After registration, the writer will be able to record
     * events of the type the metric writer registered to.
     */
    fun register(writer: MetricWriter, metricType: MetricType) {
        // The type's existing set is reused, so earlier writers stay registered alongside the new
        // one.
        metricTypeToWriterMap.getOrDefault(metricType, mutableSetOf()).let {
            it.add(writer)
            metricTypeToWriterMap[metricType] = it
        }
    }

    /**
     * Unregister all metric writers. After the unregistration, there won't be any writer able
     * to handle metric events recorded.
     */
    fun unregisterAll() {
        metricTypeToWriterMap.clear()
    }
}
