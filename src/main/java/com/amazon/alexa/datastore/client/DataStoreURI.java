package com.amazon.alexa.datastore.client;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Address of one data-store value: datastore://region/namespace/key.
 */
public final class DataStoreURI {
    private static final String SCHEME = "datastore://";
    private static final Pattern URI_PATTERN = Pattern.compile("datastore://([^/]+)/([^/]+)/(.+)");

    private final String mRegion;
    private final String mNamespace;
    private final String mKey;

    private DataStoreURI(String region, String namespace, String key) {
        mRegion = region;
        mNamespace = namespace;
        mKey = key;
    }

    /** The URI the text names, or null when it is not a datastore://region/namespace/key URI. */
    public static DataStoreURI parse(String uri) {
        if (uri == null) {
            return null;
        }
        Matcher matcher = URI_PATTERN.matcher(uri);
        if (!matcher.matches()) {
            return null;
        }
        return new DataStoreURI(matcher.group(1), matcher.group(2), matcher.group(3));
    }

    public String getRegion() {
        return mRegion;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public String getKey() {
        return mKey;
    }

    @Override
    public boolean equals(Object other) {
        // Two URIs are equal exactly when their rebuilt texts match.
        return other instanceof DataStoreURI && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return SCHEME + mRegion + "/" + mNamespace + "/" + mKey;
    }
}
