/*
 * Stand-in for the sign-in service's device data store: values come from the "device.<key>"
 * settings of StubIdentitySettings; a key that is not set throws DeviceDataStoreException.
 */
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.util.Log;

public class DeviceDataStore {
    private final Context context;

    private DeviceDataStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DeviceDataStore getInstance(Context context) {
        return new DeviceDataStore(context);
    }

    public String getValue(String key) throws DeviceDataStoreException {
        String value = StubIdentitySettings.get(context).getString("device." + key, null);
        Log.i("Stub", "DeviceDataStore.getValue " + key + " -> " + value);
        if (value == null) {
            throw new DeviceDataStoreException("No device data for " + key);
        }
        return value;
    }
}
