/*
 * Wraps one metrics event per named metric, so callers can add values to it, record it, or mark it
 * failed through one interface. Counter builds an aggregating event and adds values as counters.
 * Timer builds an averaging event and adds values as timers. Neither keeps the factory: it is
 * passed in on each record or fail call. A failure is reported as a counter of 1 named after the
 * metric plus the failure suffix.
 */
package com.amazon.layoutmanager.common.metrics;

import com.amazon.client.metrics.common.MetricEvent;
import com.amazon.client.metrics.common.MetricEventType;
import com.amazon.client.metrics.common.MetricsFactory;

public interface MetricEventHolder {
    String TAG = "MetricLogging";
    /**
     * Appended to the metric name for failure counters, so a metric named Load fails as Load.Fail
     * with value 1.
     */
    String FAILURE_SUFFIX = ".Fail";

    String getSource();

    String getProgram();

    String getMetricName();

    int getMetricId();

    MetricEvent getEvent();

    void record(MetricsFactory metricsFactory);

    void add(double value);

    void fail(MetricsFactory metricsFactory);

    /**
     * Counter holder whose values accumulate in a single aggregating event created once at
     * construction.
     */
    class Counter implements MetricEventHolder {

        private final String mProgram;
        private final String mSource;
        private final String mMetricName;
        private final int mMetricId;
        private final MetricEvent mMetricEvent;

        Counter(
                final MetricsFactory metricsFactory,
                final String program,
                final String source,
                final String metricName,
                final int metricId) {
            mProgram = program;
            mSource = source;
            mMetricName = metricName;
            mMetricId = metricId;

            mMetricEvent =
                    metricsFactory.createMetricEvent(program, source, MetricEventType.AGGREGATING);
        }

        @Override
        public String getProgram() {
            return mProgram;
        }

        @Override
        public String getSource() {
            return mSource;
        }

        @Override
        public String getMetricName() {
            return mMetricName;
        }

        @Override
        public int getMetricId() {
            return mMetricId;
        }

        @Override
        public MetricEvent getEvent() {
            return mMetricEvent;
        }

        public void record(final MetricsFactory metricsFactory) {
            metricsFactory.record(mMetricEvent);
        }

        /**
         * Adds value under mMetricName to the event held here; record must be called to hand the
         * event to the factory.
         */
        public void add(final double value) {
            mMetricEvent.addCounter(mMetricName, value);
        }

        /**
         * Adds the failure counter to the same event, next to any counts already added, and then
         * records that event.
         */
        public void fail(final MetricsFactory metricsFactory) {
            mMetricEvent.addCounter(mMetricName + FAILURE_SUFFIX, 1);
            record(metricsFactory);
        }
    }

    /**
     * Timer holder whose values go into a single averaging event created once at construction.
     */
    class Timer implements MetricEventHolder {

        private final String mProgram;
        private final String mSource;
        private final String mMetricName;
        private final int mMetricId;
        private final MetricEvent mMetricEvent;

        Timer(
                final MetricsFactory metricsFactory,
                final String program,
                final String source,
                final String metricName,
                final int metricId) {
            mProgram = program;
            mSource = source;
            mMetricName = metricName;
            mMetricId = metricId;

            mMetricEvent =
                    metricsFactory.createMetricEvent(program, source, MetricEventType.AVERAGING);
        }

        @Override
        public String getProgram() {
            return mProgram;
        }

        @Override
        public String getSource() {
            return mSource;
        }

        @Override
        public String getMetricName() {
            return mMetricName;
        }

        @Override
        public int getMetricId() {
            return mMetricId;
        }

        @Override
        public MetricEvent getEvent() {
            return mMetricEvent;
        }

        public void record(final MetricsFactory metricsFactory) {
            metricsFactory.record(mMetricEvent);
        }

        public void add(final double value) {
            mMetricEvent.addTimer(mMetricName, value);
        }

        /**
         * Drops this metric's timer from the averaging event. It then records a separate
         * aggregating event that carries the failure counter, and finally records the timer event
         * itself.
         */
        public void fail(final MetricsFactory metricsFactory) {
            mMetricEvent.removeTimer(mMetricName);
            MetricEvent failureCounterEvent;
            // A fresh event is built on each call, so every fail call records exactly one .Fail
            // count.
            failureCounterEvent =
                    metricsFactory.createMetricEvent(
                            mProgram, mSource, MetricEventType.AGGREGATING);
            failureCounterEvent.addCounter(mMetricName + FAILURE_SUFFIX, 1);
            metricsFactory.record(failureCounterEvent);
            // Runs after the failure event is recorded; by now the timer event no longer holds
            // this metric's timer.
            record(metricsFactory);
        }
    }
}
