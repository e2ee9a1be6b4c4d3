// Stand-in for the device's system-property helper (com.amazon.tv.sysappsinternal.SystemPropertyUtil):
// reads the platform system properties.
package com.amazon.tv.sysappsinternal;

import android.os.SystemProperties;
import android.util.Log;

public class SystemPropertyUtil {
    public static boolean getBooleanProperty(String key, boolean defaultValue) {
        boolean value = SystemProperties.getBoolean(key, defaultValue);
        Log.i("Stub", "SystemPropertyUtil.getBooleanProperty(" + key + ") = " + value);
        return value;
    }
}
