package com.amazon.ftv.screensaver.framework.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Interface to abstract out static calls from {@link java.lang.System} and {@link android.os.SystemClock}
 */
public interface SystemUtil {
    /**
     * Implementation of {@link java.lang.System#currentTimeMillis()}.
     */
    long currentTimeMillis();

    /**
     * Implementation of {@link android.os.SystemClock#elapsedRealtime()}.
     */
    long elapsedRealTimeMillis();

    /**
     * Checks that the system time is accurate. This is done by checking whether the current time exceeds a known
     * minimum valid time. If it does not, the value returned by currentTimeMillis() is considered a bad time.
     *
     * @return true if system time is accurate, false otherwise
     */
    default boolean isCurrentTimeAccurate() {
        // Implementations that do not override this report the clock as inaccurate, so callers
        // that gate on it treat every wall-clock time as unreliable. Returning false means nothing
        // time-dependent is assumed correct until an implementation can actually check.
        // SystemUtilImpl overrides it with a comparison against a fixed lower bound.
        return false;
    }

    /**
     * Checks whether device is in non-member mode
     *
     * @param context   Android context
     * @param accountId Account ID for which you are trying to check non-member mode status
     * @return true if device is in non-member mode
     */
    public boolean isNonMemberMode(final Context context, final String accountId);

    /**
     * Replaces the path of a {@link android.net.Uri} string with the given path.
     *
     * @param uriString The uri string to operate on
     * @param replacementPath The path to replace the old path with in the given uri string
     * @return A new uri string with the replacement path applied to it
     */
    public String replaceUriPath(String uriString, String replacementPath);

    /**
     * Returns a pseudorandom, uniformly distributed int value between 0 (inclusive) and bound (exclusive),
     * drawn from this random number generator's sequence.
     *
     * @param bound the upper bound (exclusive). Must be positive.
     * @return the next pseudorandom, uniformly distributed int value from this random number generator's sequence
     */
    public int randomNextInt(int bound);

    /**
     * Gets the locale config of the current system.
     *
     * @return {@link Locale} that specifies current locale set.
     */
    public Locale getLocale();

    /**
     * Exits the current Android Runtime.
     *
     * @param code Specifies the exit code with which the runtime will exit. A nonzero exit code is conventionally used
     *             to indicate an exceptional termination.
     */
    void exitRuntime(int code);
}
