package com.amazon.timesequencebuilder.client.utils;

/**
 * Utility class for generation of all LogTags used within this library.
 *
 * <pre>
 * private static final String TAG = LogTag.forClass(SomeClass.class);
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
     * @return A LogTag with the form "TSB_CLIENT_VERSION_CODE_SimpleClassName"
     */
    public static String forClass(final Class clazz) {
        return "TSB_CLIENT_" + Version.VERSION_CODE + "_" + clazz.getSimpleName();
    }
}
