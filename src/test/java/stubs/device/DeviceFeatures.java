package stubs.device;

import android.app.Application;
import android.content.Context;
import android.hardware.SensorManager;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;

import org.robolectric.shadows.ShadowSensor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device's hardware for the start: the system features it declares and its sensors, from
 * a list (stubs/data/device/hardware.txt). A versioned feature query is answered from the declared
 * features by the tests' ShadowFeatureVersionPackageManager.
 */
public final class DeviceFeatures {
    private DeviceFeatures() {
    }

    public static void declare(Application app, File list) {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        List<String> lines;
        try {
            lines = Files.readAllLines(list.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String line : lines) {
            String[] field = line.trim().split("\\s+");
            if ("sensor".equals(field[0])) {
                shadowOf(sensors).addSensor(ShadowSensor.newInstance(Integer.parseInt(field[1])));
            } else if ("feature".equals(field[0])) {
                shadowOf(app.getPackageManager()).setSystemFeature(field[1], true);
            }
        }
    }
}
