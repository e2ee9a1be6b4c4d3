package com.amazon.timesequencebuilder.client.utils;

/**
 * Version that is used by {@link LogTag} for generation of all LogTags used within this library.
 */
public final class Version {
    public static final String VERSION_CODE = "1.0.9995.0";

    /**
     * Do not instantiate Version.
     */
    private Version() {}
}
