package stubs.device;

import android.app.Application;
import android.app.ApplicationPackageManager;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.hardware.SensorManager;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowSensor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device's hardware for the start: the system features it declares, with their versions,
 * and its sensors, from a list (stubs/data/device/hardware.txt). The package manager answers a
 * versioned feature query from the declared versions, as a device does (Robolectric answers false).
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class DeviceFeatures extends ShadowApplicationPackageManager {
    @Implementation
    protected boolean hasSystemFeature(String name, int version) {
        boolean has = false;
        for (FeatureInfo feature : getSystemAvailableFeatures()) {
            has |= name.equals(feature.name) && feature.version >= version;
        }
        Log.i("Stub", "PackageManager.hasSystemFeature(" + name + ", " + version + ") = " + has);
        return has;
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
                FeatureInfo feature = new FeatureInfo();
                feature.name = field[1];
                feature.version = field.length > 2 ? Integer.parseInt(field[2]) : 0;
                shadowOf(app.getPackageManager()).addSystemAvailableFeature(feature);
                shadowOf(app.getPackageManager()).setSystemFeature(feature.name, true);
            }
        }
    }
}
