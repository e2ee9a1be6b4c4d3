package com.amazon.timesequencebuilder.api.utils;

/**
 * Utility class for generation of all LogTags used within this library.
 *
 * <pre>
 *     private static final String TAG = LogTag.forClass(SomeClass.class);
 * </pre>
 */
public final class LogTag {
    /**
     * Do not instantiate LogTag.
     */
    private LogTag() {}

    /**
     * Generates the LogTag that will be printed while logging using the specified class' {@link
     * Class#getSimpleName()}.
     *
     * @param clazz The class whose simple name will be used.
     * @return A LogTag with the form "TSB_AIDL_VERSIONCODE_SimpleClassName"
     */
    public static String forClass(final Class clazz) {
        // The version sits between the prefix and the class name, so every tag changes with each
        // version bump; class Foo gives "TSB_AIDL_1.0.9384.0_Foo".
        return "TSB_AIDL_" + Version.VERSION_CODE + "_" + clazz.getSimpleName();
    }
}
