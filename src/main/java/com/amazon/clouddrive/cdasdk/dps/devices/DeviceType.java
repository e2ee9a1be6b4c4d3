/*
 * Maps each device type to its string key and back: the static block indexes every constant by its
 * upper-cased key, so valueOfOrNull matches case-insensitively and returns null for null or
 * unknown keys.
 */
package com.amazon.clouddrive.cdasdk.dps.devices;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Enum representing the possible device types.
 */
public enum DeviceType {
    EchoShow("ECHO_SHOW"),
    EchoSpot("ECHO_SPOT"),
    FireTV("FIRE_TV"),
    Default("DEFAULT");

    private final String key;

    DeviceType(final String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }

    private static final Map<String, DeviceType> UPPER_MAP;
    static {
        Map<String, DeviceType> map = new HashMap<>();
        for (DeviceType t : DeviceType.values()) {
            // Locale.ROOT keeps upper-casing independent of the default locale.
            map.put(t.key.toUpperCase(Locale.ROOT), t);
        }
        UPPER_MAP = map;
    }

    /**
     * For example, "fire_tv" resolves to FireTV, while "TABLET" yields null.
     */
    public static DeviceType valueOfOrNull(final String key) {
        return key == null ? null :
                UPPER_MAP.get(key.toUpperCase(Locale.ROOT));
    }
}
