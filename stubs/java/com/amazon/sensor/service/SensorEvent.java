// Stand-in for the device sensor service SDK (com.amazon.sensor.service): A sensor state event.
package com.amazon.sensor.service;

public class SensorEvent {
    private final ISensor sensor;

    public SensorEvent(ISensor sensor) {
        this.sensor = sensor;
    }

    public ISensor getSensor() {
        return sensor;
    }
}
