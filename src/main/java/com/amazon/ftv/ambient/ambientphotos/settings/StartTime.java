/*
 * Wait periods before the slideshow starts, each holding a minute count and a screensaver flag.
 * The flag is 1 for the timed options and 0 for NEVER.
 */
package com.amazon.ftv.ambient.ambientphotos.settings;

import android.content.Context;

import java.util.Locale;

/**
 * Amount of time to wait before starting slideshow after the activity comes to the foreground
 */
public enum StartTime {
    _5_MINS(5, 1),
    _10_MINS(10, 1),
    _15_MINS(15, 1),
    /**
     * Carries a wait value like the others, but flags the screensaver as off and overrides
     * getTitle so no minutes are formatted.
     */
    NEVER(35791, 0) {
        @Override
        public String getTitle(Context context) {
            return context.getString(0);
        }
    };

    private static final String TAG = "StartTime";

    private final int minutesToWait;
    private final int screensaverEnabled;

    StartTime(int waitTimeMinutes, int screensaverEnabled) {
        this.minutesToWait = waitTimeMinutes;
        this.screensaverEnabled = screensaverEnabled;
    }
    
    public String getTitle(Context context) {
        // Substitutes the minute count using the default locale, for example 10 for _10_MINS.
        return String.format(Locale.getDefault(), context.getString(0), minutesToWait);
    }
}
