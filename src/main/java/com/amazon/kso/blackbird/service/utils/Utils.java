/*
 * Holds a helper that cuts a qualified class name down to its simple name.
 */
package com.amazon.kso.blackbird.service.utils;

import androidx.annotation.Keep;

import com.amazon.kso.log.Logger;

/**
 * Helper methods.
 */
@Keep
public class Utils {
    private static final Logger logger = new Logger(Utils.class);
    public static final int MAX_TAG_LENGTH = 23;

    public static String getSimpleNameFromClassName(String name) {
        int i = name.lastIndexOf('.');
        // For "a.b.Foo" the last dot is at index 3, giving "Foo". With no dot the name comes back
        // unchanged, and a trailing dot yields "".
        if (i != -1 && i <= name.length() - 1) {
            return name.substring(i + 1);
        } else {
            return name;
        }
    }
}
