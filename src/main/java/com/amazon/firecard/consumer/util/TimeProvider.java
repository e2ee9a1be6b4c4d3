package com.amazon.firecard.consumer.util;

/**
 * TimeProvider can be used any place in the library which needs to know the current time.
 * <p/>
 * It is a wrapper around <code>System.currentTimeMillis</code> whose value can be overridden.
 */
@SuppressWarnings("WeakerAccess")
public final class TimeProvider {
    /**
     * If this time is set, it is returned instead of System.currentTimeMillis();
     */
    private static Long overrideTime = null;

    private TimeProvider() {
    }

    /**
     * Returns the override time if set, otherwise the system current timeMillis.
     *
     * @return time the current time
     */
    public static Long getCurrentTimeMillis() {
        final Long time = overrideTime;
        return time == null ? Long.valueOf(System.currentTimeMillis()) : time;
    }

    /**
     * Sets the override time used as current time.
     *
     * @param time the desired time
     */
    public static void setOverrideTime(final Long time) {
        overrideTime = time;
    }
}
