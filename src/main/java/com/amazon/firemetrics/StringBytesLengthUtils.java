/*
 * Counts and limits the UTF-8 byte length of Java strings by walking the UTF-16 chars and charging
 * 1, 2, 3 or 4 bytes per code point.
 */
package com.amazon.firemetrics;

public class StringBytesLengthUtils {

    public static int getBytesLength(final String s) {
        // A null string counts as zero bytes.
        if (s == null) return 0;
        final int length = s.length();
        int byteLength = 0;
        for (int i = 0; i < length; i++) {
            final char c = s.charAt(i);
            if (c <= 0x7F) {
                byteLength += 1;
            } else if (c <= 0x7FF) {
                byteLength += 2;
            } else if (Character.isHighSurrogate(c)) {
                byteLength += 4;
                i++;
            } else {
                byteLength += 3;
            }
        }
        return byteLength;
    }

    /**
     * Truncates given string so that its UTF-8 bytes won't exceed the given byte-length.
     */
    public static String truncateIfNeeded(final String s, final int assumingByteLength) {
        if (s == null) return null;
        int byteLength = 0;
        for (int i = 0, length = s.length(); i < length; i++) {
            // Recorded before a surrogate pair advances i, so the cut never splits a pair.
            final int charStart = i;
            final char c = s.charAt(i);
            if (c <= 0x7F) {
                byteLength += 1;
            } else if (c <= 0x7FF) {
                byteLength += 2;
            } else if (Character.isHighSurrogate(c)) {
                byteLength += 4;
                i++;
            } else {
                byteLength += 3;
            }
            if (byteLength > assumingByteLength) {
                // Example: "aé€" with limit 4 reaches 6 at '€', so "aé" is returned; a limit of 0
                // yields "" for any non-empty input.
                return s.substring(0, charStart);
            }
        }
        return s;
    }
}
