/*
 * Builds log tags made of "F_C." followed by the class's simple name, cut to 19 characters so the
 * whole tag is at most 23 characters. A null class yields "F_C.null".
 */
package com.amazon.firemetrics;

/**
 * Use this to create log tags specific to the class.
 */
public class FireMetricsLog {

    private static final String TAG_PREFIX = "F_C.";
    private static final int MAX_CLASS_NAME_LEN = 23 - TAG_PREFIX.length();
    private static final int MAX_TAG_LEN = 23;

    public static String getTag(Class clazz) {
        String name = "null";
        if (clazz != null) {
            name = clazz.getSimpleName();
        }
        // For example, a 25-character name keeps its first 19 characters, giving a 23-character
        // tag.
        if (name.length() > MAX_CLASS_NAME_LEN) {
            name = name.substring(0, MAX_CLASS_NAME_LEN);
        }
        return TAG_PREFIX + name;
    }
}
