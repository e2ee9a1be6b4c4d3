// Stand-in for the device's event log emitter (amazon.speech.util.DeviceEventEmitter): writes each event
// to the log (tag Stub) with the package name set on it.
package amazon.speech.util;

import android.util.Log;

import java.util.Arrays;

public final class DeviceEventEmitter {
    private static final DeviceEventEmitter INSTANCE = new DeviceEventEmitter();

    private volatile String mPackageName;

    private DeviceEventEmitter() {
    }

    public static DeviceEventEmitter get() {
        return INSTANCE;
    }

    public DeviceEventEmitter setPackageName(String packageName) {
        mPackageName = packageName;
        return this;
    }

    public void emitEvent(String eventName, int value, String... fields) {
        Log.i("Stub", "DeviceEventEmitter " + mPackageName + " " + eventName + " " + value + " "
                + Arrays.toString(fields));
    }
}
