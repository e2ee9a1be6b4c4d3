/*
 * Builds one user-action metric as a map from UserActionSchemaProperties field names to values,
 * paired with a shared schema instance. The constructors fill the six predefined fields with empty
 * strings and set component, action and an int count. addSubEvent and addDuration add optional
 * fields, each overwriting any earlier value. getMetricLoggingInSimpleFormat renders a
 * colon-separated summary, and equality compares data map and schema.
 */
package com.amazon.firemetrics;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * FireMetric to report user actions.
 */
public class UserActionMetric implements FireMetric {
    private static final MetricSchemaProperties SCHEMA = new UserActionSchemaProperties();
    /**
     * Sized to the number of Key constants, whose toString values are the keys used below.
     */
    private final Map<String, Object> keyValuePairs = new HashMap<>(UserActionSchemaProperties.Key.values().length);

    /**
     * Default count of 1.
     * @param metricComponent
     * @param metricAction
     */
    public UserActionMetric(final String metricComponent, final String metricAction) {
        this(metricComponent, metricAction, 1);
    }

    /**
     * @param metricComponent
     * @param metricAction
     * @param metricCount
     */
    public UserActionMetric(final String metricComponent, final String metricAction, final int metricCount) {
        keyValuePairs.put(UserActionSchemaProperties.Key.SOFTWARE_VERSION.toString(), "");
        keyValuePairs.put(UserActionSchemaProperties.Key.PLATFORM.toString(), "");
        keyValuePairs.put(UserActionSchemaProperties.Key.DEVICE_TYPE.toString(), "");
        keyValuePairs.put(UserActionSchemaProperties.Key.DEVICE_ID.toString(), "");
        keyValuePairs.put(UserActionSchemaProperties.Key.CUSTOMER_ID.toString(), "");
        keyValuePairs.put(UserActionSchemaProperties.Key.MARKETPLACE_ID.toString(), "");
        keyValuePairs.put(UserActionSchemaProperties.Key.COMPONENT.toString(), metricComponent);
        keyValuePairs.put(UserActionSchemaProperties.Key.ACTION.toString(), metricAction);
        // Stored as a boxed Integer, unlike the Double count in StatusMetric.
        keyValuePairs.put(UserActionSchemaProperties.Key.COUNT.toString(), metricCount);
    }

    public void addSubEvent(final String event) {
        // Calling again replaces the earlier sub event.
        keyValuePairs.put(UserActionSchemaProperties.Key.SUB_EVENT.toString(), event);
    }

    public void addDuration(final long duration) {
        // Autoboxed to Long; calling again replaces the earlier duration.
        keyValuePairs.put(UserActionSchemaProperties.Key.DURATION.toString(), duration);
    }

    @Override
    public Map<String, Object> getDataMap() {
        return keyValuePairs;
    }

    @Override
    public MetricSchemaProperties getSchema() {
        return SCHEMA;
    }

    @Override
    public String getMetricLoggingInSimpleFormat() {
        // Example: ("home", "click") with addDuration(250) gives "report
        // UserActionMetric:home:click:250:1"; the absent sub event adds nothing.
        String logMessage = "report UserActionMetric";
        logMessage += Utils.addMetricValue(keyValuePairs.get(UserActionSchemaProperties.Key.COMPONENT.toString()));
        logMessage += Utils.addMetricValue(keyValuePairs.get(UserActionSchemaProperties.Key.ACTION.toString()));
        logMessage += Utils.addMetricValue(keyValuePairs.get(UserActionSchemaProperties.Key.SUB_EVENT.toString()));
        logMessage += Utils.addMetricValue(keyValuePairs.get(UserActionSchemaProperties.Key.DURATION.toString()));
        logMessage += Utils.addMetricValue(keyValuePairs.get(UserActionSchemaProperties.Key.COUNT.toString()));
        return logMessage;
    }

    @Override
    public boolean equals(final Object o) {
        if (o instanceof FireMetric) {
            // Any FireMetric with an equal data map and an equal schema counts as equal, whatever
            // its class.
            return Objects.equals(keyValuePairs, ((FireMetric) o).getDataMap()) && Objects.equals(SCHEMA, ((FireMetric) o).getSchema());
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Unlike StatusMetric, the schema is part of the hash; equals compares both fields, so the
        // two stay consistent.
        return Objects.hash(keyValuePairs, SCHEMA);
    }
}
