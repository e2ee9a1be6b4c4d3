/*
 * Stand-in for the remote configuration service client: the device attributes sent with a sync.
 */
package com.amazonaws.mobileconnectors.remoteconfiguration;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Attributes {
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    public Attributes addAttribute(String name, String value) {
        Log.i("Stub", "RemoteConfiguration attribute " + name + "=" + value);
        attributes.put(name, value);
        return this;
    }

    public Map<String, Object> getAllAttributes() {
        return attributes;
    }
}
