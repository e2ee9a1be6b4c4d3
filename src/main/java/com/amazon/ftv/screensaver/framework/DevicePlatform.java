package com.amazon.ftv.screensaver.framework;

/**
 * Certain Platforms
 */
public enum DevicePlatform {

    /**
     * Android Platform (any android device)
     */
    ANDROID("Android"),

    /**
     * Kindle Device
     */
    KINDLE("Kindle");

    /**
     * Canonical name is name externally viewable to the caller
     */
    private final String canonicalName;

    DevicePlatform(final String canonicalName) {
        this.canonicalName = canonicalName;
    }

    /**
     * This differs from name() in case, for example "Android" against "ANDROID".
     */
    public String canonicalName() {
        return canonicalName;
    }

}
