/*
 * Stand-in for the clickstream metrics SDK's event properties.
 */
package com.amazon.ceviche;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventProps {
    private final Map<String, Object> props = new LinkedHashMap<>();

    public EventProps put(String key, String value) {
        props.put(key, value);
        return this;
    }

    public EventProps put(String key, int value) {
        props.put(key, value);
        return this;
    }

    public EventProps put(String key, long value) {
        props.put(key, value);
        return this;
    }

    public EventProps put(String key, boolean value) {
        props.put(key, value);
        return this;
    }

    public EventProps putStringMap(String key, Map<String, ?> value) {
        props.put(key, new LinkedHashMap<>(value));
        return this;
    }

    public Object get(String key) {
        return props.get(key);
    }

    @Override
    public String toString() {
        return props.toString();
    }
}
