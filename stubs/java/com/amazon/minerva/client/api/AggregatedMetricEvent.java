/*
 * Stand-in for the Minerva metrics client's aggregated metric event: sums, or averages, the
 * values added under each name until the event is recorded.
 */
package com.amazon.minerva.client.api;

import java.util.HashMap;
import java.util.Map;

public class AggregatedMetricEvent extends MetricEvent {
    private final Map<String, Integer> counts = new HashMap<>();

    public AggregatedMetricEvent(String metricGroupId, String metricSchemaId) {
        super(metricGroupId, metricSchemaId);
    }

    public void addAggregatedDouble(String key, double value, AggregationType type) {
        Object old = getValues().get(key);
        double previous = old instanceof Double ? (Double) old : 0.0;
        int count = counts.containsKey(key) ? counts.get(key) : 0;
        double result;
        switch (type) {
            case SUM:
            case SIMPLE_SUM:
                result = previous + value;
                break;
            case AVERAGE:
            case SIMPLE_AVG:
                result = (previous * count + value) / (count + 1);
                break;
            default:
                result = value;
                break;
        }
        counts.put(key, count + 1);
        addDouble(key, result);
    }
}
