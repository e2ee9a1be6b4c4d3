// Stand-in for the device sensor service SDK (com.amazon.sensor.service): A radar velocity image.
package com.amazon.sensor.service;

public class IAVelocityImageData extends SensorData {
    private final byte[][] image;

    public IAVelocityImageData(long timestamp, byte[][] image) {
        super(timestamp);
        this.image = image;
    }

    public byte[][] getVelocityImage() {
        return image;
    }
}
