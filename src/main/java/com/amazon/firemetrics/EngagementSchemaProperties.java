/*
 * Describes the engagement schema as a fixed id, a metric group id and two property tables. Metric
 * (at most 80 characters) and Page (at most 15) are the only required fields. The full table adds
 * eight predefined device and account fields and a set of optional page and card fields. Every
 * instance passes the same static tables to the base class. The Key enum supplies the field names
 * used as map keys.
 */
package com.amazon.firemetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains information about the Engagement schema that will be validated when recording
 * an engagement metric to Minerva.
 */
public class EngagementSchemaProperties extends BaseSchemaProperties {

    private static final String ID = "a6o3/2/01330403";
    private static final String METRIC_GROUP_ID = "ssb691q0";

    /**
     * requiredKeys() reports exactly these two keys. The same entries are repeated in ALL so that
     * get() can also find them.
     */
    private static final Map<String, MetricSchemaProperty> REQUIRED =
            new HashMap<String, MetricSchemaProperty>() {
                {
                    put(Key.METRIC.toString(), new MetricSchemaProperty(Key.METRIC.toString(), true, "string", 80));
                    put(Key.PAGE.toString(), new MetricSchemaProperty(Key.PAGE.toString(), true, "string", 15));
                }
            };

    /**
     * This is the table get() and getAllProperties() read. Double-brace initialisation creates an
     * anonymous HashMap subclass, built once and shared by every instance.
     */
    private static final Map<String, MetricSchemaProperty> ALL =
            new HashMap<String, MetricSchemaProperty>() {
                {
                    put(Key.METRIC.toString(), new MetricSchemaProperty(Key.METRIC.toString(), true, "string", 80));
                    put(Key.PAGE.toString(), new MetricSchemaProperty(Key.PAGE.toString(), true, "string", 15));
                    // The eight upper-case keys are typed "predefined" with a length of 0, unlike
                    // the typed fields that follow.
                    put(Key.SOFTWARE_VERSION.toString(), new MetricSchemaProperty(Key.SOFTWARE_VERSION.toString(), false, "predefined", 0));
                    put(Key.MODEL.toString(), new MetricSchemaProperty(Key.MODEL.toString(), false, "predefined", 0));
                    put(Key.MARKETPLACE_ID.toString(), new MetricSchemaProperty(Key.MARKETPLACE_ID.toString(), false, "predefined", 0));
                    put(Key.COUNTRY_OF_RESIDENCE.toString(), new MetricSchemaProperty(Key.COUNTRY_OF_RESIDENCE.toString(), false, "predefined", 0));
                    put(Key.OTA_GROUP_NAME.toString(), new MetricSchemaProperty(Key.OTA_GROUP_NAME.toString(), false, "predefined", 0));
                    put(Key.CUSTOMER_ID.toString(), new MetricSchemaProperty(Key.CUSTOMER_ID.toString(), false, "predefined", 0));
                    put(Key.DEVICE_ID.toString(), new MetricSchemaProperty(Key.DEVICE_ID.toString(), false, "predefined", 0));
                    put(Key.DEVICE_LANGUAGE.toString(), new MetricSchemaProperty(Key.DEVICE_LANGUAGE.toString(), false, "predefined", 0));

                    put(Key.METRIC_GROUP.toString(), new MetricSchemaProperty(Key.METRIC_GROUP.toString(), false, "string", 80));
                    // In these tables only "string" entries carry a nonzero length. The "long"
                    // fields PageIndex, CardIndex and TemplateId use 0.
                    put(Key.PAGE_INDEX.toString(), new MetricSchemaProperty(Key.PAGE_INDEX.toString(), false, "long", 0));
                    // 80 * 4 gives CardId a limit of 320, four times the 80 used by most other
                    // string fields.
                    put(Key.CARD_ID.toString(), new MetricSchemaProperty(Key.CARD_ID.toString(), false, "string", 80 * 4));
                    put(Key.CARD_FAMILY.toString(), new MetricSchemaProperty(Key.CARD_FAMILY.toString(), false, "string", 80));
                    put(Key.CARD_INDEX.toString(), new MetricSchemaProperty(Key.CARD_INDEX.toString(), false, "long", 0));
                    put(Key.CARD_PRODUCER_ID.toString(), new MetricSchemaProperty(Key.CARD_PRODUCER_ID.toString(), false, "string", 80));
                    put(Key.CARD_TITLE.toString(), new MetricSchemaProperty(Key.CARD_TITLE.toString(), false, "string", 600));
                    put(Key.ITEM_POSITION.toString(), new MetricSchemaProperty(Key.ITEM_POSITION.toString(), false, "string", 30));
                    put(Key.TEMPLATE_ID.toString(), new MetricSchemaProperty(Key.TEMPLATE_ID.toString(), false, "long", 0));
                    put(Key.CONTENT_ID.toString(), new MetricSchemaProperty(Key.CONTENT_ID.toString(), false, "string", 50));
                    put(Key.ASIN_LINK_PARAMS.toString(), new MetricSchemaProperty(Key.ASIN_LINK_PARAMS.toString(), false, "string", 255));
                    put(Key.ORIENTATION.toString(), new MetricSchemaProperty(Key.ORIENTATION.toString(), false, "string", 2));
                    put(Key.REMOTE_SETTINGS_GROUP.toString(), new MetricSchemaProperty(Key.REMOTE_SETTINGS_GROUP.toString(), false, "string", 50));
                }
            };

    public EngagementSchemaProperties() {
        // No per-instance state exists, so any two instances hold the same id, group and maps.
        super(ID, METRIC_GROUP_ID, REQUIRED, ALL);
    }

    /**
     * toString() returns the schema field name, which can differ from the constant name. CARD_ID
     * gives "CardId", while SOFTWARE_VERSION keeps "SOFTWARE_VERSION". Both tables are keyed by
     * these strings.
     */
    public enum Key {
        SOFTWARE_VERSION("SOFTWARE_VERSION"),
        MODEL("MODEL"),
        MARKETPLACE_ID("MARKETPLACE_ID"),
        COUNTRY_OF_RESIDENCE("COUNTRY_OF_RESIDENCE"),
        OTA_GROUP_NAME("OTA_GROUP_NAME"),
        CUSTOMER_ID("CUSTOMER_ID"),
        DEVICE_ID("DEVICE_ID"),
        DEVICE_LANGUAGE("DEVICE_LANGUAGE"),

        METRIC("Metric"),
        METRIC_GROUP("MetricGroup"),
        PAGE("Page"),
        PAGE_INDEX("PageIndex"),
        CARD_ID("CardId"),
        CARD_FAMILY("CardFamily"),
        CARD_INDEX("CardIndex"),
        CARD_PRODUCER_ID("CardProducerId"),
        CARD_TITLE("CardTitle"),
        ITEM_POSITION("ItemPosition"),
        TEMPLATE_ID("TemplateId"),
        CONTENT_ID("ContentId"),
        ASIN_LINK_PARAMS("AsinLinkParams"),
        ORIENTATION("Orientation"),
        REMOTE_SETTINGS_GROUP("RemoteSettingsGroup");

        final String name;

        Key(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            // Enum.name() still returns the constant name. Map lookups must therefore use
            // toString(), not name().
            return name;
        }
    }

}
