/*
 * Builds an event metric as a mutable map from event field names to values. The constructor seeds
 * the six predefined fields with empty strings and stores component, action and count. Chainable
 * add* methods set optional fields and return the same object. getSchema() hands out one static
 * event schema shared by all instances. Equality compares the map and the schema against any
 * FireMetric.
 */
package com.amazon.firemetrics;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class EventMetric implements FireMetric {

    /**
     * getDataMap() returns this map itself, so changes made through it show up in the metric and
     * in its hash.
     */
    private final Map<String, Object> keyValuePairs = new HashMap<>();
    private static final MetricSchemaProperties SCHEMA = new EventSchemaProperties();

    public EventMetric(final String component, final String action, final double count) {
        // Each predefined key starts as an empty string, so all six are present in the map from
        // the start.
        keyValuePairs.put(EventSchemaProperties.Key.SOFTWARE_VERSION.toString(), "");
        keyValuePairs.put(EventSchemaProperties.Key.PLATFORM.toString(), "");
        keyValuePairs.put(EventSchemaProperties.Key.DEVICE_TYPE.toString(), "");
        keyValuePairs.put(EventSchemaProperties.Key.DEVICE_ID.toString(), "");
        keyValuePairs.put(EventSchemaProperties.Key.CUSTOMER_ID.toString(), "");
        keyValuePairs.put(EventSchemaProperties.Key.MARKETPLACE_ID.toString(), "");
        keyValuePairs.put(EventSchemaProperties.Key.COMPONENT.toString(), component);
        keyValuePairs.put(EventSchemaProperties.Key.ACTION.toString(), action);
        // count is boxed as a Double, matching the "double" type COUNT has in the schema.
        keyValuePairs.put(EventSchemaProperties.Key.COUNT.toString(), count);
    }

    public EventMetric(final String component, final String action) {
        // The int 1 widens to 1.0, so an event built without a count records a count of one.
        this(component, action, 1);
    }

    /**
     * Each add* call overwrites any earlier value for its key. Calling addTrigger("a") and then
     * addTrigger("b") leaves "b".
     */
    public EventMetric addTrigger(final String trigger) {
        keyValuePairs.put(EventSchemaProperties.Key.TRIGGER.toString(), trigger);
        return this;
    }

    public EventMetric addStatus(final String status) {
        keyValuePairs.put(EventSchemaProperties.Key.STATUS.toString(), status);
        return this;
    }

    public EventMetric addReason(final String reason) {
        keyValuePairs.put(EventSchemaProperties.Key.REASON.toString(), reason);
        return this;
    }

    public EventMetric addProducer(final String producer) {
        keyValuePairs.put(EventSchemaProperties.Key.PRODUCER.toString(), producer);
        return this;
    }

    public EventMetric addTarget(final String target) {
        keyValuePairs.put(EventSchemaProperties.Key.TARGET.toString(), target);
        return this;
    }

    /**
     * duration is boxed as a Long, matching the schema's "long" type for DURATION.
     */
    public EventMetric addDuration(final long duration) {
        keyValuePairs.put(EventSchemaProperties.Key.DURATION.toString(), duration);
        return this;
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
        // Values are appended in a fixed order: component, target, action, trigger, status,
        // reason, producer, duration, count. A key never set yields null from the map and is still
        // passed to Utils.addMetricValue.
        String logString = "report " + EventMetric.class.getSimpleName();
        logString += Utils.addMetricValue(keyValuePairs.get(EventSchemaProperties.Key.COMPONENT.toString()));
        logString += Utils.addMetricValue(keyValuePairs.get(EventSchemaProperties.Key.TARGET.toString()));
        logString += Utils.addMetricValue(keyValuePairs.get(EventSchemaProperties.Key.ACTION.toString()));
        logString += Utils.addMetricValue(keyValuePairs.get(EventSchemaProperties.Key.TRIGGER.toString()));
        logString += Utils.addMetricValue(keyValuePairs.get(EventSchemaProperties.Key.STATUS.toString()));
        logString += Utils.addMetricValue(keyValuePairs.get(EventSchemaProperties.Key.REASON.toString()));
        logString += Utils.addMetricValue(keyValuePairs.get(EventSchemaProperties.Key.PRODUCER.toString()));
        logString += Utils.addMetricValue(keyValuePairs.get(EventSchemaProperties.Key.DURATION.toString()));
        logString += Utils.addMetricValue(keyValuePairs.get(EventSchemaProperties.Key.COUNT.toString()));
        return logString;
    }

    @Override
    public boolean equals(final Object that) {
        // Any FireMetric with an equal data map and schema matches, not only an EventMetric.
        // EventSchemaProperties inherits Object.equals, so an event schema matches only the same
        // instance.
        return that instanceof FireMetric &&
                Objects.equals(this.keyValuePairs, ((FireMetric) that).getDataMap()) &&
                Objects.equals(SCHEMA, ((FireMetric) that).getSchema());
    }

    @Override
    public int hashCode() {
        // Hashes the same two values that equals compares.
        return Objects.hash(keyValuePairs, SCHEMA);
    }
}
