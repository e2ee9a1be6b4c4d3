/*
 * Stand-in for the Minerva metrics client's aggregated event (com.amazon.minerva.client.api), which
 * is not available here. It keeps what it is given; AmazonMinerva stand-ins log it.
 */
package com.amazon.minerva.client.api;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class AggregatedMetricEvent extends MetricEvent {
    private final Map<String, AggregationType> aggregations = new LinkedHashMap<>();

    public AggregatedMetricEvent(String metricGroupId, String metricSchemaId) {
        super(metricGroupId, metricSchemaId);
    }

    /** Adds value to the key's running value under the given aggregation. */
    public void addAggregatedLong(String key, long value, AggregationType aggregationType) {
        Object previous = getValues().get(key);
        addLong(key, previous instanceof Long ? aggregate((Long) previous, value, key, aggregationType) : value);
        aggregations.put(key, aggregationType);
    }

    public void addAggregatedDouble(String key, double value, AggregationType aggregationType) {
        Object previous = getValues().get(key);
        addDouble(key, previous instanceof Double ? aggregate((Double) previous, value, key, aggregationType) : value);
        aggregations.put(key, aggregationType);
    }

    public void addTimestamp(String key, Date value) {
        addLong(key, value.getTime());
    }

    private final Map<String, Integer> counts = new LinkedHashMap<>();

    private long aggregate(long previous, long value, String key, AggregationType type) {
        return (long) aggregate((double) previous, (double) value, key, type);
    }

    private double aggregate(double previous, double value, String key, AggregationType type) {
        int count = counts.containsKey(key) ? counts.get(key) : 1;
        counts.put(key, count + 1);
        return type == AggregationType.SIMPLE_AVG || type == AggregationType.AVERAGE ? (previous * count + value) / (count + 1) : previous + value;
    }

    @Override
    public String toString() {
        return super.toString() + " " + aggregations;
    }
}
