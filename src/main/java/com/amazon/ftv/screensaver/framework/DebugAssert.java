package com.amazon.ftv.screensaver.framework;

import com.amazon.ftv.screensaver.framework.utils.BuildFlavors;

/**
 * A simple wrapper class for assertion so that we can alter the behavior with something like flavor detection without
 * having to change assert calls throughout the codebase.
 */
public final class DebugAssert {

    private DebugAssert() {
        // wrapper utility class
    }

    /**
     * Asserts the given condition to be true. An {@link AssertionError} will be thrown if the assertion fails when in
     * debug mode.
     *
     * @param condition the condition to check
     */
    public static void assertThat(final boolean condition) {
        assertThat(condition, null);
    }

    /**
     * Asserts the given condition to be true. An {@link AssertionError} carrying the supplied message will be thrown
     * if the assertion fails when in debug mode.
     *
     * @param condition the condition to check
     * @param message the message to include with the AssertionError upon failure
     */
    public static void assertThat(final boolean condition, final String message) {
        // In non-debug builds a false condition passes silently, so the code that follows must
        // still cope with it.
        if (BuildFlavors.isDebug() && !condition) {
            // With no message, the Object constructor receives false, and the error's message
            // becomes "false".
            throw new AssertionError(message != null ? message : false);
        }
    }

    /**
     * Asserts unconditionally when in debug mode.
     *
     * @param message the message to include with the AssertionError upon failure
     */
    public static void assertMsg(final String message) {
        // In non-debug builds this call simply returns.
        if (BuildFlavors.isDebug()) {
            throw new AssertionError(message);
        }
    }
}
