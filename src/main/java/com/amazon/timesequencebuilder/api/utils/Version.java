package com.amazon.timesequencebuilder.api.utils;

/**
 * Version that is used by {@link LogTag} for generation of all LogTags used within this library.
 */
public final class Version {
    /**
     * Embedded in every log tag built by LogTag.forClass in this package.
     */
    public static final String VERSION_CODE = "1.0.9384.0";

    /**
     * Do not instantiate Version.
     */
    private Version() {}
}
