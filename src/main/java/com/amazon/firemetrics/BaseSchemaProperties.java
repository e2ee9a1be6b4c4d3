/*
 * Holds a schema's id, metric group and two property maps, one for required keys and one for every
 * known key, and answers each lookup straight from them. The maps are stored and returned as
 * passed in, so callers share those instances.
 */
package com.amazon.firemetrics;

import java.util.Map;
import java.util.Set;

public class BaseSchemaProperties implements MetricSchemaProperties {

    private final String id;
    private final String metricGroup;
    private final Map<String, MetricSchemaProperty> required;
    private final Map<String, MetricSchemaProperty> all;

    /**
     * get() searches only all, so a key placed only in required would come back null from get()
     * while still listed by requiredKeys().
     */
    BaseSchemaProperties(String id, String metricGroup, Map<String, MetricSchemaProperty> required, Map<String, MetricSchemaProperty> all) {
        this.id = id;
        this.metricGroup = metricGroup;
        this.required = required;
        this.all = all;
    }

    @Override
    public MetricSchemaProperty get(String key) {
        return all.get(key);
    }


    @Override
    public Set<String> requiredKeys() {
        return required.keySet();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getMetricGroup() {
        return metricGroup;
    }

    @Override
    public Map<String, MetricSchemaProperty> getAllProperties() {
        return all;
    }
}
