/*
 * Stand-in for the Minerva metrics client's metric event: keeps the values added to it.
 */
package com.amazon.minerva.client.api;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class MetricEvent {
    private final String metricGroupId;
    private final String metricSchemaId;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final EnumSet<Predefined> predefined = EnumSet.noneOf(Predefined.class);

    public MetricEvent(String metricGroupId, String metricSchemaId) {
        this.metricGroupId = metricGroupId;
        this.metricSchemaId = metricSchemaId;
    }

    public void addLong(String key, long value) {
        values.put(key, value);
    }

    public void addDouble(String key, double value) {
        values.put(key, value);
    }

    public void addString(String key, String value) {
        values.put(key, value);
    }

    public void addBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void addTimestamp(String key, Date value, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        format.setTimeZone(timeZone);
        values.put(key, format.format(value));
    }

    public void addPredefined(Predefined key) {
        predefined.add(key);
    }

    public String getMetricGroupId() {
        return metricGroupId;
    }

    public String getMetricSchemaId() {
        return metricSchemaId;
    }

    public String getSchemaId() {
        return metricSchemaId;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public EnumSet<Predefined> getPredefined() {
        return predefined;
    }

    @Override
    public String toString() {
        return metricGroupId + "/" + metricSchemaId + " " + values + " " + predefined;
    }
}
