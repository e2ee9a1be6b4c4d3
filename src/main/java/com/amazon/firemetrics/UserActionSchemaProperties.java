/*
 * Describes the user-action metric's schema as two identifiers, three required fields and eleven
 * allowed fields, all passed to BaseSchemaProperties. Its Key enum supplies the strings that
 * UserActionMetric uses as map keys, and each one appears as a key in ALL.
 */
package com.amazon.firemetrics;

import java.util.HashMap;
import java.util.Map;

public class UserActionSchemaProperties extends BaseSchemaProperties {

    /**
     * Schema identifier of this metric.
     */
    private static final String ID = "xtmw/2/04330400";

    /**
     * Identifier of the group of metrics this metric belongs to.
     */
    private static final String METRIC_GROUP_ID = "i5pk8m01";

    // metric fields that are required
    private static final Map<String, MetricSchemaProperty> REQUIRED = new HashMap<String, MetricSchemaProperty>() {
        {
            // These entries are repeated with identical arguments in ALL; keep both maps in step
            // when changing a field.
            put("component", new MetricSchemaProperty("component", true, "string", 32));
            put("action", new MetricSchemaProperty("action", true, "string", 32));
            put("count", new MetricSchemaProperty("count", true, "long", 0));
        }
    };

    // the schema for all allowed properties/attributes of an instance of this metric.
    private static final Map<String, MetricSchemaProperty> ALL = new HashMap<String, MetricSchemaProperty>() {
        {
            // Map keys must match Key.toString exactly, such as "sub_event" for SUB_EVENT, or
            // stored data will not line up with its schema entry.
            put("component", new MetricSchemaProperty("component", true, "string", 32));
            put("action", new MetricSchemaProperty("action", true, "string", 32));
            put("count", new MetricSchemaProperty("count", true, "long", 0));
            put("SOFTWARE_VERSION", new MetricSchemaProperty("SOFTWARE_VERSION", false, "predefined", 0));
            put("PLATFORM", new MetricSchemaProperty("PLATFORM", false, "predefined", 0));
            put("DEVICE_TYPE", new MetricSchemaProperty("DEVICE_TYPE", false, "predefined", 0));
            put("DEVICE_ID", new MetricSchemaProperty("DEVICE_ID", false, "predefined", 0));
            put("CUSTOMER_ID", new MetricSchemaProperty("CUSTOMER_ID", false, "predefined", 0));
            put("MARKETPLACE_ID", new MetricSchemaProperty("MARKETPLACE_ID", false, "predefined", 0));
            // sub_event and duration are the optional fields that UserActionMetric sets through
            // addSubEvent and addDuration.
            put("sub_event", new MetricSchemaProperty("sub_event", false, "string", 32));
            put("duration", new MetricSchemaProperty("duration", false, "long", 0));
        }
    };

    public UserActionSchemaProperties() {
        super(ID, METRIC_GROUP_ID, REQUIRED, ALL);
    }

    /**
     * toString returns the schema name, while valueOf and name() still use constant names such as
     * SUB_EVENT.
     */
    public enum Key {
        SOFTWARE_VERSION("SOFTWARE_VERSION"),
        PLATFORM("PLATFORM"),
        DEVICE_TYPE("DEVICE_TYPE"),
        DEVICE_ID("DEVICE_ID"),
        CUSTOMER_ID("CUSTOMER_ID"),
        MARKETPLACE_ID("MARKETPLACE_ID"),
        COMPONENT("component"),
        ACTION("action"),
        SUB_EVENT("sub_event"),
        COUNT("count"),
        DURATION("duration");

        final String name;

        Key(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
