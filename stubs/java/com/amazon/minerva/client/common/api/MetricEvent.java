// Stand-in for the Minerva metrics SDK's common MetricEvent (com.amazon.minerva.client.common.api): one
// metric event of a group and schema, with named values; nothing is uploaded.
package com.amazon.minerva.client.common.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MetricEvent {
    private final String mMetricGroupId;
    private final String mSchemaId;
    private final int mSamplingRate;
    private final Map<String, Object> mValues = new LinkedHashMap<>();
    private final List<Predefined> mPredefineds = new ArrayList<>();

    public MetricEvent(String metricGroupId, String schemaId, int samplingRate) {
        mMetricGroupId = metricGroupId;
        mSchemaId = schemaId;
        mSamplingRate = samplingRate;
    }

    public synchronized void addLong(String name, long value) {
        mValues.put(name, value);
    }

    public synchronized void addString(String name, String value) {
        mValues.put(name, value);
    }

    public synchronized void addBoolean(String name, boolean value) {
        mValues.put(name, value);
    }

    public synchronized void addPredefined(Predefined predefined) {
        mPredefineds.add(predefined);
    }

    public synchronized Map<String, Object> getValues() {
        return new LinkedHashMap<>(mValues);
    }

    public String getMetricGroupId() {
        return mMetricGroupId;
    }

    public String getSchemaId() {
        return mSchemaId;
    }

    public int getSamplingRate() {
        return mSamplingRate;
    }

    @Override
    public synchronized String toString() {
        return "MetricEvent{" + mMetricGroupId + "/" + mSchemaId + " @" + mSamplingRate + "% " + mValues + " "
                + mPredefineds + "}";
    }
}
