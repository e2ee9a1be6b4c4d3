/*
 * Declares the schema for the third-party tracking metric: its event id, its metric group id (the
 * same group as the recommendation opt schema) and two maps of twelve wire keys, passed to the
 * BaseSchemaProperties constructor. RioThirdPartyMetric stores each setter's value under
 * Key.toString(), and the reporter looks each schema key up in that data map. A key renamed in
 * only one place is therefore read as missing and fails validation.
 */
package com.amazon.firemetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * A subclass of {@link BaseSchemaProperties} that provides the properties for the
 * RIO third party tracking metric.
 */
public class RioThirdPartySchemaProperties extends BaseSchemaProperties {
    private static final String ID = "y2pd/2/23330400";

    private static final String METRIC_GROUP_ID = "swtst0u6";

    /**
     * FireMetrics supplied enums to represent a required key in a set format.
     */
    public enum Key {
        /**
         * Each constant's string is the exact key used in both maps and in the metric's data map;
         * the upper-case constant names appear only in code.
         */
        DESTINATION("destination"),
        DEV_EVENT_TYPE_NAME("dev_event_type_name"),
        PAGE_NAME("page_name"),
        SLOT_NAME("slot_name"),
        IMPRESSION_ID("impression_id"),
        TIME_UTC("time_utc"),
        RETURN_HTTP_CODE("return_http_code"),
        SUCCESS("success"),
        URL("url"),
        DEVICE_LIMIT_AD_TRACKING("device_limit_ad_tracking"),
        DEVICE_UA("device_ua"),
        DEVICE_PRODUCT_MODEL("device_product_model");

        final String name;

        Key(final String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * All twelve properties are required, so a null or never-set value makes event building throw
     * MetricsValidationException naming that key. A present value of the wrong Java type passes
     * that check and is then left out without error, for example a String stored under time_utc
     * adds nothing.
     */
    private static final Map<String, MetricSchemaProperty> REQUIRED = new HashMap<String, MetricSchemaProperty>() {
        {
            put("destination", new MetricSchemaProperty("destination", true, MetricSchemaProperty.TYPE_STRING, 64));
            put("dev_event_type_name", new MetricSchemaProperty("dev_event_type_name", true, MetricSchemaProperty.TYPE_STRING, 32));
            put("page_name", new MetricSchemaProperty("page_name", true, MetricSchemaProperty.TYPE_STRING, 32));
            put("slot_name", new MetricSchemaProperty("slot_name", true, MetricSchemaProperty.TYPE_STRING, 128));
            put("impression_id", new MetricSchemaProperty("impression_id", true, MetricSchemaProperty.TYPE_STRING, 0));
            // The value must be a Date; it is added as a timestamp in the UTC time zone.
            put("time_utc", new MetricSchemaProperty("time_utc", true, MetricSchemaProperty.TYPE_TIMESTAMP, 0));
            // setHttpCode stores an int, which the integer case widens with Long.valueOf, so 404
            // is sent as the long 404.
            put("return_http_code", new MetricSchemaProperty("return_http_code", true, MetricSchemaProperty.TYPE_INTEGER, 0));
            // A Boolean is added with addBoolean, then the switch falls into the timestamp case,
            // which adds nothing more because the value is not a Date.
            put("success", new MetricSchemaProperty("success", true, MetricSchemaProperty.TYPE_BOOLEAN, 0));
            // For string properties the max length is handed with the value to
            // StringBytesLengthUtils.truncateIfNeeded, and that result is sanitized before
            // addString.
            put("url", new MetricSchemaProperty("url", true, MetricSchemaProperty.TYPE_STRING, 255));
            put("device_limit_ad_tracking", new MetricSchemaProperty("device_limit_ad_tracking", true, MetricSchemaProperty.TYPE_STRING, 5));
            put("device_ua", new MetricSchemaProperty("device_ua", true, MetricSchemaProperty.TYPE_STRING, 64));
            put("device_product_model", new MetricSchemaProperty("device_product_model", true, MetricSchemaProperty.TYPE_STRING, 32));
        }
    };

    /**
     * Same twelve entries and settings as REQUIRED; change both maps together.
     */
    private static final Map<String, MetricSchemaProperty> ALL = new HashMap<String, MetricSchemaProperty>() {
        {
            put("destination", new MetricSchemaProperty("destination", true, MetricSchemaProperty.TYPE_STRING, 64));
            put("dev_event_type_name", new MetricSchemaProperty("dev_event_type_name", true, MetricSchemaProperty.TYPE_STRING, 32));
            put("page_name", new MetricSchemaProperty("page_name", true, MetricSchemaProperty.TYPE_STRING, 32));
            put("slot_name", new MetricSchemaProperty("slot_name", true, MetricSchemaProperty.TYPE_STRING, 128));
            put("impression_id", new MetricSchemaProperty("impression_id", true, MetricSchemaProperty.TYPE_STRING, 0));
            put("time_utc", new MetricSchemaProperty("time_utc", true, MetricSchemaProperty.TYPE_TIMESTAMP, 0));
            put("return_http_code", new MetricSchemaProperty("return_http_code", true, MetricSchemaProperty.TYPE_INTEGER, 0));
            put("success", new MetricSchemaProperty("success", true, MetricSchemaProperty.TYPE_BOOLEAN, 0));
            put("url", new MetricSchemaProperty("url", true, MetricSchemaProperty.TYPE_STRING, 255));
            put("device_limit_ad_tracking", new MetricSchemaProperty("device_limit_ad_tracking", true, MetricSchemaProperty.TYPE_STRING, 5));
            put("device_ua", new MetricSchemaProperty("device_ua", true, MetricSchemaProperty.TYPE_STRING, 64));
            put("device_product_model", new MetricSchemaProperty("device_product_model", true, MetricSchemaProperty.TYPE_STRING, 32));
        }
    };

    public RioThirdPartySchemaProperties() {
        super(ID, METRIC_GROUP_ID, REQUIRED, ALL);
    }
}
