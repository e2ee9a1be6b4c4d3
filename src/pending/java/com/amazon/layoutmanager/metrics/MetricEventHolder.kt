/*
 * Pairs one metric name with one metric event and records it through a MetricsFactory. Timer
 * builds an averaging event that holds timer values, and Counter builds an aggregating event that
 * holds counters. In each implementation, fail marks a failure under the metric name plus the
 * .Fail suffix before recording.
 */
package com.amazon.layoutmanager.metrics

import com.amazon.client.metrics.common.MetricEvent
import com.amazon.client.metrics.common.MetricEventType
import com.amazon.client.metrics.common.MetricsFactory

interface MetricEventHolder {
    val program: String
    val source: String
    val metricName: String
    val metricId: Int
    val event: MetricEvent

    fun add(value: Double)
    fun record(metricsFactory: MetricsFactory)
    fun fail(metricsFactory: MetricsFactory)

    class Timer(
        metricsFactory: MetricsFactory,
        override val program: String,
        override val source: String,
        override val metricName: String,
        override val metricId: Int
    ) : MetricEventHolder {
        // The event is created once at construction, so repeated add calls accumulate into the
        // same averaging event until record.
        override val event: MetricEvent =
            metricsFactory.createMetricEvent(program, source, MetricEventType.AVERAGING)

        override fun record(metricsFactory: MetricsFactory) {
            metricsFactory.record(event)
        }

        override fun add(value: Double) {
            event.addTimer(metricName, value)
        }


        // For example, with metricName Load this drops the Load timer, records a separate
        // aggregating event with counter Load.Fail at 1, then records the timer event itself.
        override fun fail(metricsFactory: MetricsFactory) {
            event.removeTimer(metricName)
            val failEvent = metricsFactory.createMetricEvent(program, source, MetricEventType.AGGREGATING)
            failEvent.addCounter(metricName + FAILURE_SUFFIX, 1.0)
            metricsFactory.record(failEvent)
            record(metricsFactory)
        }

    }

    class Counter(
        metricsFactory: MetricsFactory,
        override val program: String,
        override val source: String,
        override val metricName: String,
        override val metricId: Int
    ) : MetricEventHolder {
        override val event: MetricEvent =
            metricsFactory.createMetricEvent(program, source, MetricEventType.AGGREGATING)

        override fun record(metricsFactory: MetricsFactory) {
            metricsFactory.record(event)
        }

        override fun add(value: Double) {
            event.addCounter(metricName, value)
        }


        /**
         * Unlike Timer, the failure counter joins the existing event, so values added earlier are
         * recorded with it.
         */
        override fun fail(metricsFactory: MetricsFactory) {
            event.addCounter(metricName + FAILURE_SUFFIX, 1.0)
            record(metricsFactory)
        }
    }

    companion object {
        private const val FAILURE_SUFFIX = ".Fail"
    }
}
