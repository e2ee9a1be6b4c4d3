/*
 * Describes the event schema as a fixed id, a metric group id and two property tables. COMPONENT
 * and ACTION (each at most 128 characters) and COUNT (a double) are required. The full table adds
 * six predefined device and account fields and six optional event fields. The constructor passes
 * the shared static tables to the base class.
 */
package com.amazon.firemetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains information about the Event schema that will be validated when recording
 * an event metric to Minerva.
 */
public class EventSchemaProperties extends BaseSchemaProperties {

    private static final String ID = "z6of/2/06330400";
    private static final String METRIC_GROUP_ID = "wghjr439";

    /**
     * requiredKeys() returns these three keys. EventMetric's constructor sets all three on every
     * instance.
     */
    private static final Map<String, MetricSchemaProperty> REQUIRED =
            new HashMap<String, MetricSchemaProperty>() {
                {
                    put(Key.COMPONENT.toString(), new MetricSchemaProperty(Key.COMPONENT.toString(), true, "string", 128));
                    put(Key.ACTION.toString(), new MetricSchemaProperty(Key.ACTION.toString(), true, "string", 128));
                    put(Key.COUNT.toString(), new MetricSchemaProperty(Key.COUNT.toString(), true, "double", 0));
                }
            };

    /**
     * Repeats the required entries so that get() finds them as well.
     */
    private static final Map<String, MetricSchemaProperty> ALL =
            new HashMap<String, MetricSchemaProperty>() {
                {
                    put(Key.COMPONENT.toString(), new MetricSchemaProperty(Key.COMPONENT.toString(), true, "string", 128));
                    put(Key.ACTION.toString(), new MetricSchemaProperty(Key.ACTION.toString(), true, "string", 128));
                    put(Key.COUNT.toString(), new MetricSchemaProperty(Key.COUNT.toString(), true, "double", 0));

                    // These are the same six keys EventMetric seeds with empty strings.
                    put(Key.SOFTWARE_VERSION.toString(), new MetricSchemaProperty(Key.SOFTWARE_VERSION.toString(), false, "predefined", 0));
                    put(Key.PLATFORM.toString(), new MetricSchemaProperty(Key.PLATFORM.toString(), false, "predefined", 0));
                    put(Key.DEVICE_TYPE.toString(), new MetricSchemaProperty(Key.DEVICE_TYPE.toString(), false, "predefined", 0));
                    put(Key.DEVICE_ID.toString(), new MetricSchemaProperty(Key.DEVICE_ID.toString(), false, "predefined", 0));
                    put(Key.CUSTOMER_ID.toString(), new MetricSchemaProperty(Key.CUSTOMER_ID.toString(), false, "predefined", 0));
                    put(Key.MARKETPLACE_ID.toString(), new MetricSchemaProperty(Key.MARKETPLACE_ID.toString(), false, "predefined", 0));

                    // 50 * 1 evaluates to 50. TRIGGER, STATUS, PRODUCER and TARGET share that
                    // limit, while REASON allows 128.
                    put(Key.TRIGGER.toString(), new MetricSchemaProperty(Key.TRIGGER.toString(), false, "string", 50 * 1));
                    put(Key.STATUS.toString(), new MetricSchemaProperty(Key.STATUS.toString(), false, "string", 50 * 1));
                    put(Key.REASON.toString(), new MetricSchemaProperty(Key.REASON.toString(), false, "string", 128));
                    put(Key.PRODUCER.toString(), new MetricSchemaProperty(Key.PRODUCER.toString(), false, "string", 50 * 1));
                    put(Key.TARGET.toString(), new MetricSchemaProperty(Key.TARGET.toString(), false, "string", 50 * 1));
                    // DURATION is a "long" field and, like the other non-string entries, has
                    // length 0.
                    put(Key.DURATION.toString(), new MetricSchemaProperty(Key.DURATION.toString(), false, "long", 0));
                }
            };

    public EventSchemaProperties() {
        super(ID, METRIC_GROUP_ID, REQUIRED, ALL);
    }

    /**
     * Each field name here equals its constant name, so toString() and name() return the same text
     * for every key.
     */
    public enum Key {
        SOFTWARE_VERSION("SOFTWARE_VERSION"),
        PLATFORM("PLATFORM"),
        DEVICE_TYPE("DEVICE_TYPE"),
        DEVICE_ID("DEVICE_ID"),
        CUSTOMER_ID("CUSTOMER_ID"),
        MARKETPLACE_ID("MARKETPLACE_ID"),

        COMPONENT("COMPONENT"),
        ACTION("ACTION"),
        TRIGGER("TRIGGER"),
        STATUS("STATUS"),
        REASON("REASON"),
        PRODUCER("PRODUCER"),
        TARGET("TARGET"),
        DURATION("DURATION"),
        COUNT("COUNT");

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
