// Stand-in for the device's system-property reader (com.amazon.androidsystempropertiesutil), which is
// not available here: reads android.os.SystemProperties (hidden API) by reflection.
package com.amazon.androidsystempropertiesutil;

import android.util.Log;

public class PropertyFetcher {

    /** The property's boolean value, or defaultValue when it is unset or cannot be read. */
    public boolean getProperty(String key, boolean defaultValue) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Object value = systemProperties.getMethod("getBoolean", String.class, boolean.class)
                    .invoke(null, key, defaultValue);
            Log.i("Stub", "PropertyFetcher.getProperty " + key + " = " + value);
            return (Boolean) value;
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w("Stub", "PropertyFetcher.getProperty " + key + " failed: " + e);
            return defaultValue;
        }
    }
}
