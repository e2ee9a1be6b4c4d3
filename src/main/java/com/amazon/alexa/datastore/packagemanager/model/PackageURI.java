package com.amazon.alexa.datastore.packagemanager.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Address of a package or of one resource in it: package://authority/packageId[/resourcePath].
 */
public final class PackageURI {
    private static final String SCHEME = "package://";
    private static final Pattern URI_PATTERN = Pattern.compile("package://([^/]+)/([^/]+)(?:/(.*))?");

    private final String mAuthority;
    private final String mPackageId;
    private final String mResourcePath;

    private PackageURI(String authority, String packageId, String resourcePath) {
        mAuthority = authority;
        mPackageId = packageId;
        mResourcePath = resourcePath == null ? "" : resourcePath;
    }

    /** The URI the text names, or null when it is not a package URI. */
    public static PackageURI parse(String uri) {
        if (uri == null) {
            return null;
        }
        Matcher matcher = URI_PATTERN.matcher(uri);
        if (!matcher.matches()) {
            return null;
        }
        return parse(matcher.group(1), matcher.group(2), matcher.group(3));
    }

    /** The URI of a resource of a package, or null when a part is missing or the path leaves the package. */
    public static PackageURI parse(String authority, String packageId, String resourcePath) {
        if (authority == null || authority.isEmpty() || packageId == null || packageId.isEmpty()) {
            return null;
        }
        if (resourcePath != null && (resourcePath.startsWith("/") || resourcePath.contains(".."))) {
            return null;
        }
        return new PackageURI(authority, packageId, resourcePath);
    }

    public String getAuthority() {
        return mAuthority;
    }

    public String getPackageId() {
        return mPackageId;
    }

    public String getResourcePath() {
        return mResourcePath;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PackageURI && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return SCHEME + mAuthority + "/" + mPackageId + (mResourcePath.isEmpty() ? "" : "/" + mResourcePath);
    }
}
