/*
 * Records single named counters. Each record call builds a new metric event tagged with the group
 * and schema ids and with the predefined device type and marketplace fields. It then adds one long
 * value and hands the event to the metrics client given to the constructor.
 */
package com.amazon.setu.androidclientlibrary.metrics;

import com.amazon.minerva.client.api.AmazonMinerva;
import com.amazon.minerva.client.api.MetricEvent;
import com.amazon.minerva.client.api.Predefined;

/**
 * A helper that facilitates submitting metrics to Minerva
 */
public class MetricsHelper {

    private static final String MINERVA_SCHEMA_ID = "YOUR_MINERVA_SCHEMA_ID";
    private static final String MINERVA_GROUP_ID = "YOUR_MINERVA_GROUP_ID";

    private final AmazonMinerva mAmazonMinerva;

    public MetricsHelper(AmazonMinerva amazonMinerva) {
        mAmazonMinerva = amazonMinerva;
    }

    public void record(final String counterName, final long value) {
        // A new event per call keeps counters from separate calls out of each other's events.
        MetricEvent metricEvent = createMetricEvent();
        metricEvent.addLong(counterName, value);
        submitMetrics(metricEvent);
    }

    /**
     * The shared client stays open, so later submissions still go out.
     */
    private void submitMetrics(final MetricEvent metricEvent) {
        mAmazonMinerva.record(metricEvent);
    }

    private MetricEvent createMetricEvent() {
        MetricEvent event =
                new MetricEvent(MINERVA_GROUP_ID, MINERVA_SCHEMA_ID);
        // Both predefined fields go on every event, so each counter carries device type and
        // marketplace.
        event.addPredefined(Predefined.DEVICE_TYPE);
        event.addPredefined(Predefined.MARKETPLACE_ID);
        return event;
    }
}
