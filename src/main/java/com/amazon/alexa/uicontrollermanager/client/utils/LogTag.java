package com.amazon.alexa.uicontrollermanager.client.utils;

/**
 * Log tags of the UI-controller client.
 */
public final class LogTag {
    private static final String PREFIX = "UICM_";

    private LogTag() {
    }

    public static String forClass(Class<?> clazz) {
        return PREFIX + clazz.getSimpleName();
    }
}
