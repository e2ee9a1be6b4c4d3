/*
 * Static front over android.util.Log. It builds class-based tags and passes each message unchanged
 * to the Log method of the same level.
 */
package com.amazon.firecard.utility;

import android.util.Log;

/**
 * Logging of the card library: tags are the class name with a common prefix, cut to the 23
 * characters android.util.Log accepts.
 */
public final class FireLog {

    private static final String PREFIX = "FC.";
    private static final int MAX_TAG_LENGTH = 23;

    private FireLog() {
    }

    public static String getTag(final Class<?> clazz) {
        final String tag = PREFIX + clazz.getSimpleName();
        // A simple name of 25 characters gives a 28-character tag, which is cut to its first 23.
        return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
    }

    public static boolean isLoggable(final String tag, final int level) {
        // The logging methods below do not check this themselves, so callers test it before
        // building costly messages.
        return Log.isLoggable(tag, level);
    }

    public static void d(final String tag, final String message) {
        Log.d(tag, message);
    }

    public static void i(final String tag, final String message) {
        Log.i(tag, message);
    }

    public static void w(final String tag, final String message) {
        Log.w(tag, message);
    }

    public static void w(final String tag, final String message, final Throwable e) {
        Log.w(tag, message, e);
    }

    public static void e(final String tag, final String message) {
        Log.e(tag, message);
    }

    public static void e(final String tag, final String message, final Throwable e) {
        Log.e(tag, message, e);
    }
}
