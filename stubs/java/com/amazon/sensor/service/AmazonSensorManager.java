// Stand-in for the device sensor service (com.amazon.sensor.service.AmazonSensorManager).
// Sensors are the platform SensorManager's sensors of the same type (a host adds vendor types such
// as 51 Wi-Fi radar or 61 radar composite image there). A reading of the radar composite sensor
// carries 3 x 144 values (energy, depth, velocity, 12 x 12 each), turned into one composite frame;
// readings of other types carry their time only.
package com.amazon.sensor.service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AmazonSensorManager {
    private static final String TAG = "Stub";
    private static final int COMPOSITE_IMAGE_TYPE = 61;
    private static final int BIN_COUNT = 12;

    private final SensorManager sensorManager;
    private final List<IServiceEventListener> serviceListeners = new CopyOnWriteArrayList<>();

    private AmazonSensorManager(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
    }

    public static AmazonSensorManager getAmazonSensorManager(Context context) {
        SensorManager sensorManager = context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Log.i(TAG, "AmazonSensorManager.getAmazonSensorManager");
        return sensorManager == null ? null : new AmazonSensorManager(sensorManager);
    }

    public boolean isSensorSupported(int sensorType) {
        boolean supported = sensorManager.getDefaultSensor(sensorType) != null;
        Log.i(TAG, "AmazonSensorManager.isSensorSupported(" + sensorType + ") = " + supported);
        return supported;
    }

    public ISensor getDefaultSensor(int sensorType) {
        Sensor sensor = sensorManager.getDefaultSensor(sensorType);
        Log.i(TAG, "AmazonSensorManager.getDefaultSensor(" + sensorType + ") = " + sensor);
        return sensor == null ? null : new PlatformSensor(sensorType, sensor);
    }

    public ISubscription addServiceListener(IServiceEventListener listener) {
        Log.i(TAG, "AmazonSensorManager.addServiceListener");
        serviceListeners.add(listener);
        return () -> serviceListeners.remove(listener);
    }

    private static byte[][] image(float[] values, int offset, int size) {
        byte[][] image = new byte[size][size];
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                int index = offset + row * size + col;
                image[row][col] = index < values.length ? (byte) values[index] : 0;
            }
        }
        return image;
    }

    private class PlatformSensor implements ISensor {
        private final int type;
        private final Sensor sensor;

        PlatformSensor(int type, Sensor sensor) {
            this.type = type;
            this.sensor = sensor;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public ISubscription addEventListener(ISensorEventListener listener) {
            Log.i(TAG, "ISensor(" + type + ").addEventListener");
            SensorEventListener platformListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(android.hardware.SensorEvent event) {
                    SensorData data;
                    if (type == COMPOSITE_IMAGE_TYPE) {
                        int cells = BIN_COUNT * BIN_COUNT;
                        data = new IACompositeImageData(event.timestamp,
                                image(event.values, 0, BIN_COUNT),
                                image(event.values, cells, BIN_COUNT),
                                image(event.values, 2 * cells, BIN_COUNT));
                    } else {
                        data = new SensorData(event.timestamp);
                    }
                    listener.onSensorDataEvent(new SensorEventData[] {new SensorEventData(PlatformSensor.this, data)});
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                    listener.onSensorEvent(new SensorEvent(PlatformSensor.this));
                }
            };
            sensorManager.registerListener(platformListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            return () -> {
                Log.i(TAG, "ISensor(" + type + ") unsubscribe");
                sensorManager.unregisterListener(platformListener);
            };
        }
    }
}
