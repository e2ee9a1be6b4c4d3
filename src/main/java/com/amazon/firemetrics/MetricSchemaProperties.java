package com.amazon.firemetrics;

import java.util.Map;
import java.util.Set;

/**
 * Describes one schema: its id and group, every key it knows, and which of those keys a metric
 * must carry.
 */
public interface MetricSchemaProperties {

    /**
     * @param key the metric name we are getting
     * @return an instance of MetricSchemaProperty for the metric with the key {@code key},
     * null if we do not know anything about that key
     */
    MetricSchemaProperty get(final String key);

    /**
     * @return the set of keys we are required to have in order to submit this metric
     */
    Set<String> requiredKeys();

    /**
     * @return the id of this schema
     */
    String getId();

    /**
     * @return the metric group ID for this schema
     */
    String getMetricGroup();

    /**
     * @return the entire set of properties for this metric schema
     */
    Map<String,MetricSchemaProperty> getAllProperties();

}
