// Stand-in for the device sensor service SDK (com.amazon.sensor.service): A radar energy image.
package com.amazon.sensor.service;

public class IAEnergyImageData extends SensorData {
    private final byte[][] image;

    public IAEnergyImageData(long timestamp, byte[][] image) {
        super(timestamp);
        this.image = image;
    }

    public byte[][] getEnergyImage() {
        return image;
    }
}
