/*
 * Reports which build flavor is running using constant results: release is true, debug and devo
 * are false, and the class cannot be instantiated.
 */
package com.amazon.ftv.screensaver.framework.utils;

public final class BuildFlavors {
    private static final String DEBUG = "debug";
    private static final String DEVO = "devo";
    private static final String RELEASE = "release";

    private BuildFlavors() {
    }

    public static boolean isDebug() {
        return false;
    }

    public static boolean isDevo() {
        return false;
    }

    public static boolean isRelease() {
        return true;
    }
}
