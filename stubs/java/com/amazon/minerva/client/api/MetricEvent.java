// Stand-in for the metrics upload client (Minerva, com.amazon.minerva.client.api), which is not in
// this tree: events are logged, not uploaded. Smallest version for the ads part (setu, firemetrics);
// the screensaver part owns this package.
package com.amazon.minerva.client.api;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class MetricEvent {
    private final String mGroupId;
    private final String mSchemaId;
    private final Map<String, Object> mValues = new LinkedHashMap<>();
    private final Set<Predefined> mPredefined = new LinkedHashSet<>();

    public MetricEvent(String groupId, String schemaId) {
        mGroupId = groupId;
        mSchemaId = schemaId;
    }

    public void addLong(String key, long value) {
        mValues.put(key, value);
    }

    public void addString(String key, String value) {
        mValues.put(key, value);
    }

    public void addBoolean(String key, boolean value) {
        mValues.put(key, value);
    }

    public void addDouble(String key, double value) {
        mValues.put(key, value);
    }

    public void addTimestamp(String key, Date value, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        format.setTimeZone(timeZone);
        mValues.put(key, format.format(value));
    }

    public void addPredefined(Predefined predefined) {
        mPredefined.add(predefined);
    }

    public Map<String, Object> getValues() {
        return mValues;
    }

    @Override
    public String toString() {
        return mGroupId + "/" + mSchemaId + " " + mValues + " " + mPredefined;
    }
}
