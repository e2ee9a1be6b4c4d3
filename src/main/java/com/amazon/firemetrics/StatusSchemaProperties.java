/*
 * Describes the status metric's schema as two identifiers, three required fields and ten allowed
 * fields, all passed to BaseSchemaProperties. The Key enum supplies the field names that
 * StatusMetric uses as map keys, and each Key string appears as a key in ALL, so metric data and
 * schema line up.
 */
package com.amazon.firemetrics;

import java.util.HashMap;
import java.util.Map;

public class StatusSchemaProperties extends BaseSchemaProperties {

    /**
     * Passed to the base constructor together with METRIC_GROUP_ID.
     */
    private static final String ID = "iowr/2/05330400";

    /**
     * Identifier of the group of metrics this metric belongs to.
     * */
    private static final String METRIC_GROUP_ID = "a0rk0jmc";

    // metric fields that are required
    private static final Map<String, MetricSchemaProperty> REQUIRED = new HashMap<String, MetricSchemaProperty>() {
        {
            // These three entries are repeated with the same arguments in ALL; a change to one
            // must be made in both maps.
            put("component", new MetricSchemaProperty("component", true, "string", 32));
            put("name", new MetricSchemaProperty("name", true, "string", 32));
            put("count", new MetricSchemaProperty("count", true, "double", 0));
        }
    };

    // the schema for all allowed properties/attributes of an instance of this metric.
    private static final Map<String, MetricSchemaProperty> ALL = new HashMap<String, MetricSchemaProperty>() {
        {
            // Map keys must equal the matching Key.toString values exactly, including case,
            // because StatusMetric stores data under those strings.
            put("component", new MetricSchemaProperty("component", true, "string", 32));
            put("name", new MetricSchemaProperty("name", true, "string", 32));
            put("count", new MetricSchemaProperty("count", true, "double", 0));
            // These six predefined keys are the ones StatusMetric initialises to empty strings.
            put("SOFTWARE_VERSION", new MetricSchemaProperty("SOFTWARE_VERSION", false, "predefined", 0));
            put("PLATFORM", new MetricSchemaProperty("PLATFORM", false, "predefined", 0));
            put("DEVICE_TYPE", new MetricSchemaProperty("DEVICE_TYPE", false, "predefined", 0));
            put("DEVICE_ID", new MetricSchemaProperty("DEVICE_ID", false, "predefined", 0));
            put("CUSTOMER_ID", new MetricSchemaProperty("CUSTOMER_ID", false, "predefined", 0));
            put("MARKETPLACE_ID", new MetricSchemaProperty("MARKETPLACE_ID", false, "predefined", 0));
            put("item", new MetricSchemaProperty("item", false, "string", 32));
        }
    };

    public StatusSchemaProperties() {
        super(ID, METRIC_GROUP_ID, REQUIRED, ALL);
    }

    /**
     * toString is overridden, but Key.valueOf still expects constant names such as "COMPONENT",
     * while map keys use values such as "component".
     */
    public enum Key {
        SOFTWARE_VERSION("SOFTWARE_VERSION"),
        PLATFORM("PLATFORM"),
        DEVICE_TYPE("DEVICE_TYPE"),
        DEVICE_ID("DEVICE_ID"),
        CUSTOMER_ID("CUSTOMER_ID"),
        MARKETPLACE_ID("MARKETPLACE_ID"),
        COMPONENT("component"),
        NAME("name"),
        ITEM("item"),
        COUNT("count");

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
