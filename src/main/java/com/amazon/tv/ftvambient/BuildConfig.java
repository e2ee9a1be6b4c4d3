package com.amazon.tv.ftvambient;

/**
 * Build constants the Android build would generate. This Maven build makes the release variant.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;

    private BuildConfig() {
    }
}
