/*
 * Strips every character outside 0 to 127, so "café" becomes "caf".
 */
package com.amazon.firemetrics;

public class StringSanitizer {
    private static final String MATCH_NON_ASCII_REGEX = "[^\\p{ASCII}]";

    public static String sanitizeString(String s) {
        return s.replaceAll(MATCH_NON_ASCII_REGEX, "");
    }
}
