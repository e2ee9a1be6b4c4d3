// Stand-in for the device sensor service SDK (com.amazon.sensor.service): One reading of a sensor.
package com.amazon.sensor.service;

public class SensorEventData {
    private final ISensor sensor;
    private final SensorData sensorData;

    public SensorEventData(ISensor sensor, SensorData sensorData) {
        this.sensor = sensor;
        this.sensorData = sensorData;
    }

    public ISensor getSensor() {
        return sensor;
    }

    public SensorData getSensorData() {
        return sensorData;
    }
}
