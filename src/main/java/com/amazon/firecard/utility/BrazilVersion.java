/*
 * parseVersionPrefix scans runs of digits separated by single dots from the left and stops at the
 * first character that breaks that pattern. toString joins the parts back with dots.
 */
package com.amazon.firecard.utility;

import java.util.ArrayList;
import java.util.List;

/**
 * A package version as its numeric parts, e.g. "1.2.3" gives [1, 2, 3].
 */
public final class BrazilVersion {

    private final List<Integer> parts;

    private BrazilVersion(final List<Integer> parts) {
        this.parts = parts;
    }

    public List<Integer> getParts() {
        return parts;
    }

    /**
     * Reads the leading dotted numbers of the text ("1.2.3-beta" gives 1.2.3); text that does not
     * start with a number, or null, gives defaultVersion.
     */
    public static BrazilVersion parseVersionPrefix(final String text, final BrazilVersion defaultVersion) {
        if (text == null) {
            return defaultVersion;
        }
        final List<Integer> parts = new ArrayList<>();
        int i = 0;
        while (i < text.length()) {
            int start = i;
            while (i < text.length() && Character.isDigit(text.charAt(i))) {
                i++;
            }
            // No digit at this position ends the scan, e.g. "1.x" yields [1] and ".5" yields
            // nothing.
            if (start == i) {
                break;
            }
            try {
                // A digit run too large for an int, such as "99999999999", throws here; parsing
                // stops and keeps the parts already read.
                parts.add(Integer.parseInt(text.substring(start, i)));
            } catch (final NumberFormatException e) {
                break;
            }
            // Only a dot leads to another part. "1.2-beta" stops at '-' with [1, 2], and "1." ends
            // with [1].
            if (i < text.length() && text.charAt(i) == '.') {
                i++;
            } else {
                break;
            }
        }
        // An empty result, e.g. from "" or "v1", returns defaultVersion as given.
        return parts.isEmpty() ? defaultVersion : new BrazilVersion(parts);
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        for (final Integer part : parts) {
            if (builder.length() > 0) {
                builder.append('.');
            }
            builder.append(part);
        }
        return builder.toString();
    }
}
