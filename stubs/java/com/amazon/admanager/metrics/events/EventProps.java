/*
 * Stand-in for the ad metrics SDK's event properties.
 */
package com.amazon.admanager.metrics.events;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventProps {
    private final Map<String, String> props = new LinkedHashMap<>();

    public EventProps put(String key, String value) {
        props.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return props.toString();
    }
}
