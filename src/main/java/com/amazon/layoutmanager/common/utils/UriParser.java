/*
 * Splits datastore URI strings into region, namespace and key using two regular expressions: a
 * legacy pattern with fixed path words and a general three-part pattern. Each getter tries the
 * legacy pattern first and falls back to the general one. It returns null when neither matches.
 * Matching uses find(), so the pattern may sit anywhere inside the string.
 */
package com.amazon.layoutmanager.common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UriParser {
    private static final Pattern URI_RE_LEGACY = Pattern.compile("datastore://alexa/data/region/(.*)/namespaces/(.*)/keys/(.*)");
    private static final Pattern URI_RE = Pattern.compile("datastore://(.*)/(.*)/(.*)");

    private UriParser() {}

    public static boolean isUri(final String field) {
        return (URI_RE_LEGACY.matcher(field).find() || URI_RE.matcher(field).find());
    }

    public static String getRegion(final String field) {
        Matcher legacyMatcher = URI_RE_LEGACY.matcher(field);
        Matcher commonNameMatcher = URI_RE.matcher(field);
        // The legacy pattern must come first, because a legacy URI also matches URI_RE, which
        // would return alexa/data/region/us/namespaces/n as the region for a legacy URI with
        // region us.
        if (legacyMatcher.find()) {
            return legacyMatcher.group(1);
        }
        if (commonNameMatcher.find()) {
            return commonNameMatcher.group(1);
        }
        return null;
    }

    public static String getNamespace(final String field) {
        Matcher legacyMatcher = URI_RE_LEGACY.matcher(field);
        Matcher commonNameMatcher = URI_RE.matcher(field);
        if (legacyMatcher.find()) {
            return legacyMatcher.group(2);
        }
        if (commonNameMatcher.find()) {
            return commonNameMatcher.group(2);
        }
        return null;
    }

    public static String getKey(final String field) {
        Matcher legacyMatcher = URI_RE_LEGACY.matcher(field);
        Matcher commonNameMatcher = URI_RE.matcher(field);
        if (legacyMatcher.find()) {
            return legacyMatcher.group(3);
        }
        if (commonNameMatcher.find()) {
            return commonNameMatcher.group(3);
        }
        return null;
    }
}
