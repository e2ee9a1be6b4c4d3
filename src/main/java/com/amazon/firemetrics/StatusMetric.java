/*
 * Builds one status metric as a map from schema field names to values, paired with a shared
 * StatusSchemaProperties instance. Both constructors fill the six predefined fields with empty
 * strings and set component, name and count, and addItem adds the optional item.
 * getMetricLoggingInSimpleFormat renders a colon-separated summary, and equality compares data map
 * and schema.
 */
package com.amazon.firemetrics;

import com.amazon.firemetrics.StatusSchemaProperties.Key;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * FireMetric designed to capture status metrics
 */

public class StatusMetric implements FireMetric {
    private static final MetricSchemaProperties SCHEMA = new StatusSchemaProperties();
    /**
     * Keys are Key.toString values, which match the schema's map keys; capacity is sized to the
     * number of Key constants.
     */
    private final Map<String, Object> keyValuePairs = new HashMap<>(Key.values().length);

    /**
     * Uses default count of 1.
     * @param metricComponent
     * @param metricName
     */
    public StatusMetric(final String metricComponent, final String metricName) {
        // The int 1 widens to double, so count is stored as Double 1.0.
        this(metricComponent, metricName, 1);
    }

    /**
     * @param metricComponent
     * @param metricName
     * @param metricCount
     */
    public StatusMetric(final String metricComponent, final String metricName, final double metricCount) {
        keyValuePairs.put(Key.SOFTWARE_VERSION.toString(), "");
        keyValuePairs.put(Key.PLATFORM.toString(), "");
        keyValuePairs.put(Key.DEVICE_TYPE.toString(), "");
        keyValuePairs.put(Key.DEVICE_ID.toString(), "");
        keyValuePairs.put(Key.CUSTOMER_ID.toString(), "");
        keyValuePairs.put(Key.MARKETPLACE_ID.toString(), "");
        keyValuePairs.put(Key.COMPONENT.toString(), metricComponent);
        keyValuePairs.put(Key.NAME.toString(), metricName);
        keyValuePairs.put(Key.COUNT.toString(), metricCount);
    }

    /**
     * Adds the optional item value.
     * @param item
     */
    public StatusMetric addItem(final String item) {
        keyValuePairs.put(Key.ITEM.toString(), item);
        return this;
    }

    @Override
    public Map<String, Object> getDataMap() {
        // Returns the live map, not a copy, so caller changes alter this metric and its equals and
        // hashCode.
        return keyValuePairs;
    }

    @Override
    public MetricSchemaProperties getSchema() {
        return SCHEMA;
    }

    @Override
    public String getMetricLoggingInSimpleFormat() {
        // Example: component "launcher", name "open", no item and count 1 give "report
        // StatusMetric:launcher:open:1.0", since a null item adds nothing.
        String logMessage = "report StatusMetric";
        logMessage += Utils.addMetricValue(keyValuePairs.get(Key.COMPONENT.toString()));
        logMessage += Utils.addMetricValue(keyValuePairs.get(Key.NAME.toString()));
        logMessage += Utils.addMetricValue(keyValuePairs.get(Key.ITEM.toString()));
        logMessage += Utils.addMetricValue(keyValuePairs.get(Key.COUNT.toString()));
        return logMessage;
    }

    @Override
    public boolean equals(final Object o) {
        // Any FireMetric with an equal data map and an equal schema counts as equal, whatever its
        // class.
        if (o instanceof FireMetric) {
            return Objects.equals(keyValuePairs, ((FireMetric) o).getDataMap()) && Objects.equals(SCHEMA, ((FireMetric) o).getSchema());
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only the map; equal objects have equal maps, so this stays consistent with
        // equals.
        return Objects.hashCode(keyValuePairs);
    }
}
