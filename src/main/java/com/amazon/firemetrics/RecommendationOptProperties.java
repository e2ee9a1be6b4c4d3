/*
 * Declares the schema for the recommendation opt-in/opt-out metric: an event id, a metric group id
 * and two maps from wire key to MetricSchemaProperty, all passed to the BaseSchemaProperties
 * constructor. RecommendationsOptMetric fills its data map using Key.toString() values, and the
 * reporter looks each schema key up in that data map, so enum strings and map keys must stay
 * identical or a set value reads as missing.
 */
package com.amazon.firemetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * A subclass of {@link BaseSchemaProperties} that provides the properties for the
 * recommendations opt-in/opt-out metric.
 */
public class RecommendationOptProperties extends BaseSchemaProperties {
    private static final String ID = "x4mt/2/17330400";

    private static final String METRIC_GROUP_ID = "swtst0u6";

    /**
     * FireMetrics supplied enums to represent a required key in a set format.
     */
    public enum Key {
        /**
         * These two keys are declared predefined, so when an event is built they skip the
         * missing-value check and are resolved by name through Predefined.valueOf; their text must
         * match that type's constant names.
         */
        CUSTOMER_ID("CUSTOMER_ID"),
        DEVICE_ID("DEVICE_ID"),
        RECOMMENDATION_OPT_EVENT("RecommendationOptEvent"),
        METRIC_LOG_EVENT("MetricLogEvent"),
        COUNT("Count");

        final String name;

        Key(final String name) {
            this.name = name;
        }

        @Override
        public String toString(){
            return name;
        }
    }

    /**
     * Every entry is marked required, and ALL below holds the same five entries with the same
     * settings, so editing one map without the other makes them disagree.
     */
    private static final Map<String, MetricSchemaProperty> REQUIRED = new HashMap<String, MetricSchemaProperty>() {
        {

            put("CUSTOMER_ID", new MetricSchemaProperty("CUSTOMER_ID", true, MetricSchemaProperty.TYPE_PREDEFINED, 64));
            put("DEVICE_ID", new MetricSchemaProperty("DEVICE_ID", true, MetricSchemaProperty.TYPE_PREDEFINED, 64));
            put("RecommendationOptEvent", new MetricSchemaProperty("RecommendationOptEvent", true, MetricSchemaProperty.TYPE_STRING, 64));
            put("MetricLogEvent", new MetricSchemaProperty("MetricLogEvent", true, MetricSchemaProperty.TYPE_STRING, 64));
            // Count is added with addLong whether the value is a Long or an Integer; its max
            // length of 0 is only read for string types.
            put("Count", new MetricSchemaProperty("Count", true, MetricSchemaProperty.TYPE_LONG, 0));
        }
    };

    private static final Map<String, MetricSchemaProperty> ALL = new HashMap<String, MetricSchemaProperty>() {
        {
            put("CUSTOMER_ID", new MetricSchemaProperty("CUSTOMER_ID", true, MetricSchemaProperty.TYPE_PREDEFINED, 64));
            put("DEVICE_ID", new MetricSchemaProperty("DEVICE_ID", true, MetricSchemaProperty.TYPE_PREDEFINED, 64));
            put("RecommendationOptEvent", new MetricSchemaProperty("RecommendationOptEvent", true, MetricSchemaProperty.TYPE_STRING, 64));
            put("MetricLogEvent", new MetricSchemaProperty("MetricLogEvent", true, MetricSchemaProperty.TYPE_STRING, 64));
            put("Count", new MetricSchemaProperty("Count", true, MetricSchemaProperty.TYPE_LONG, 0));
        }
    };

    public RecommendationOptProperties() {
        super(ID, METRIC_GROUP_ID, REQUIRED, ALL);
    }
}
