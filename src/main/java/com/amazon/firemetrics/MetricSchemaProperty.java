package com.amazon.firemetrics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Property descriptor for one schema key. The reporter uses the type string to pick how the value
 * is added to the event, and reads maxLength only for string properties.
 */
public class MetricSchemaProperty {

    /**
     * Marks a String as one of the TYPE_ constants of this class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PropertyType {
    }

    /**
     * Each metric property is one of the Primitive Data Types supported by minerva platform.
     * Types(String, Double, Long, Boolean, Timestamp) defined here is Minerva time series api
     * record using specific method
     */
    public static final String TYPE_BOOLEAN = "boolean";
    /**
     * These strings are matched by value in the reporter's switch, so changing one sends its
     * properties to no branch and their values are dropped.
     */
    public static final String TYPE_DOUBLE = "double";
    public static final String TYPE_INTEGER = "integer";
    public static final String TYPE_LONG = "long";
    public static final String TYPE_STRING = "string";
    public static final String TYPE_TIMESTAMP = "timestamp";
    /**
     * A predefined property ignores the metric's value and skips the required check; its key is
     * passed to Predefined.valueOf, so it must be a constant name of that enum.
     */
    public static final String TYPE_PREDEFINED = "predefined";

    private final String key;
    private final boolean isRequired;
    private final String type;
    private final int maxLength;

    /**
     * Constructs a new MetricSchemaProperty with given key string, type, max length and if it's required.
     *
     * @param key         key of this required property
     * @param isRequired  whether this key is required or not
     * @param type        the type of this key.
     * @param maxLength   the max string length, otherwise, will be trimmed
     */
    public MetricSchemaProperty(final String key, final boolean isRequired, @PropertyType final String type, final int maxLength) {
        this.key = key;
        this.isRequired = isRequired;
        this.type = type;
        this.maxLength = maxLength;
    }

    /**
     * @return The key string of this property.
     */
    public String getKey() {
        return key;
    }

    /**
     * @return Whether this property is required.
     */
    public boolean isRequired() {
        return isRequired;
    }

    /**
     * @return The type of this property.
     */
    @PropertyType
    public String getType() {
        return type;
    }

    /**
     * Read only for TYPE_STRING properties and handed to truncation; other types pass 0 and it is
     * never consulted.
     */
    public int getMaxLength() {
        return maxLength;
    }
}
