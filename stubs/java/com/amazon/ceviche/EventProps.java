// Stand-in for the Ceviche metrics SDK's EventProps (the maker's private metrics library):
// a plain map of event properties, only the members this app calls.
package com.amazon.ceviche;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventProps {
    private final Map<String, Object> props = new LinkedHashMap<>();

    public void put(String key, String value) {
        props.put(key, value);
    }

    public void put(String key, int value) {
        props.put(key, value);
    }

    public void put(String key, long value) {
        props.put(key, value);
    }

    public void put(String key, boolean value) {
        props.put(key, value);
    }

    public Object get(String key) {
        return props.get(key);
    }

    @Override
    public String toString() {
        return props.toString();
    }
}
