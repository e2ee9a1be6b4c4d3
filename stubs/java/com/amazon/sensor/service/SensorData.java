// Stand-in for the device sensor service SDK (com.amazon.sensor.service): The payload of one reading.
package com.amazon.sensor.service;

public class SensorData {
    private final long timestamp;

    public SensorData(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
