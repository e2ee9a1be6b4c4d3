// Stand-in for the telemetry SDK's signal (com.amazon.speech.telemetry.api.Signal): a named set of values.
package com.amazon.speech.telemetry.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class Signal {
    private final String name;
    private final String actor;
    private final DataClassification dataClassification;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Signal(String name, String actor, DataClassification dataClassification) {
        this.name = name;
        this.actor = actor;
        this.dataClassification = dataClassification;
    }

    public Signal put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return name + "(actor=" + actor + ", " + dataClassification + ") " + values;
    }
}
