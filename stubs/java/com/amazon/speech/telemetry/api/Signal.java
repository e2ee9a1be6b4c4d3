// Stand-in for the voice-service telemetry SDK's Signal (private library): a named set of
// key/value fields.
package com.amazon.speech.telemetry.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class Signal {
    private final String name;
    private final String actor;
    private final DataClassification dataClassification;
    private final Map<String, Object> fields = new LinkedHashMap<>();

    public Signal(String name, String actor, DataClassification dataClassification) {
        this.name = name;
        this.actor = actor;
        this.dataClassification = dataClassification;
    }

    public void put(String key, Object value) {
        fields.put(key, value);
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getFields() {
        return fields;
    }

    @Override
    public String toString() {
        return name + "(" + actor + ", " + dataClassification + ") " + fields;
    }
}
