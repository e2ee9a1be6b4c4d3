package com.amazon.alexa.datastore.client.utils.metrics;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One extra dimension of a metric: name and a Long, Integer or String value.
 */
public class DimensionPayload {
    private final String mName;
    private final Object mValue;

    @JsonCreator
    public DimensionPayload(@JsonProperty("name") String name, @JsonProperty("value") Object value) {
        mName = name;
        mValue = value;
    }

    @JsonProperty("name")
    public String getName() {
        return mName;
    }

    @JsonProperty("value")
    public Object getValue() {
        return mValue;
    }
}
