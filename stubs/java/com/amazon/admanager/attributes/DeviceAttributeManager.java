// Stand-in for the device's ad-attributes service (com.amazon.admanager.attributes), which is not in
// this tree: the attributes are the device's own build and locale values, as a JSON string.
package com.amazon.admanager.attributes;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class DeviceAttributeManager {
    private final Context mContext;

    private DeviceAttributeManager(Context context) {
        mContext = context;
    }

    public static DeviceAttributeManager getInstance(Context context) {
        return new DeviceAttributeManager(context);
    }

    public String getDeviceAttributes() throws JSONException {
        JSONObject attributes = new JSONObject()
                .put("model", Build.MODEL)
                .put("manufacturer", Build.MANUFACTURER)
                .put("osVersion", Build.VERSION.RELEASE)
                .put("locale", Locale.getDefault().toLanguageTag())
                .put("package", mContext.getPackageName());
        Log.d("Stub", "DeviceAttributeManager.getDeviceAttributes -> " + attributes);
        return attributes.toString();
    }
}
