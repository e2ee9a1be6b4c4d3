// Stand-in for the device's system-property helper (vendor system library): reads the property
// through android.os.SystemProperties, falling back to the given default.
package com.amazon.tv.sysappsinternal;

import android.util.Log;

public final class SystemPropertyUtil {
    private static final String TAG = "Stub";

    private SystemPropertyUtil() {
    }

    public static boolean getBooleanProperty(String key, boolean defaultValue) {
        boolean value = defaultValue;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            value = (Boolean) systemProperties.getMethod("getBoolean", String.class, boolean.class)
                    .invoke(null, key, defaultValue);
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "SystemProperties not readable", e);
        }
        Log.i(TAG, "SystemPropertyUtil.getBooleanProperty " + key + " = " + value);
        return value;
    }
}
