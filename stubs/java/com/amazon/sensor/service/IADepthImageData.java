// Stand-in for the device sensor service SDK (com.amazon.sensor.service): A radar depth image.
package com.amazon.sensor.service;

public class IADepthImageData extends SensorData {
    private final byte[][] image;

    public IADepthImageData(long timestamp, byte[][] image) {
        super(timestamp);
        this.image = image;
    }

    public byte[][] getDepthImage() {
        return image;
    }
}
