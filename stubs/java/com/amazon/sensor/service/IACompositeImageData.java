// Stand-in for the device sensor service SDK (com.amazon.sensor.service): A radar composite frame: energy, depth and velocity images.
package com.amazon.sensor.service;

public class IACompositeImageData extends SensorData {
    private final byte[][] energyImage;
    private final byte[][] depthImage;
    private final byte[][] velocityImage;

    public IACompositeImageData(long timestamp, byte[][] energyImage, byte[][] depthImage, byte[][] velocityImage) {
        super(timestamp);
        this.energyImage = energyImage;
        this.depthImage = depthImage;
        this.velocityImage = velocityImage;
    }

    public byte[][] getEnergyImage() {
        return energyImage;
    }

    public byte[][] getDepthImage() {
        return depthImage;
    }

    public byte[][] getVelocityImage() {
        return velocityImage;
    }
}
