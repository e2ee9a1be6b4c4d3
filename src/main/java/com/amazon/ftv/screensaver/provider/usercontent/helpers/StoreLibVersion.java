/*
 * Lists store library versions, each carrying a version string returned by getVersion; only V4
 * exists.
 */
package com.amazon.ftv.screensaver.provider.usercontent.helpers;

public enum StoreLibVersion {
    V4("4.0.2-KT15");

    private final String version;
    StoreLibVersion(final String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
