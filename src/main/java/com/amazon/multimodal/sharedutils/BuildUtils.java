package com.amazon.multimodal.sharedutils;

import android.os.Build;

public final class BuildUtils {
    private static final String USER = "user";
    private static final String USER_DEBUG = "userdebug";

    protected BuildUtils() {
        // prevent construction of this class
    }

    public static boolean isUserBuild() {
        // Constant-first equals returns false instead of throwing when Build.TYPE is null.
        return USER.equals(Build.TYPE);
    }

    public static boolean isUserDebugBuild() {
        return USER_DEBUG.equals(Build.TYPE);
    }

    public static String getBuildVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    /**
     * @return true if the device build type is userdebug, false otherwise.
     */

    public static boolean isDebug() {
        // Only userdebug counts; user and eng builds both return false.
        return isUserDebugBuild();
    }
}
