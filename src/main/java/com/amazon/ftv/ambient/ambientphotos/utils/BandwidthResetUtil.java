/*
 * Chooses how bandwidth counters should be reset by measuring two sync timestamps against the
 * screensaver's creation time in whole days.
 */
package com.amazon.ftv.ambient.ambientphotos.utils;

import java.util.concurrent.TimeUnit;

public class BandwidthResetUtil {
    private static final long INTERVAL_ONE_DAY = TimeUnit.DAYS.toMillis(1);
    private static final long INTERVAL_THIRTY_DAY = TimeUnit.DAYS.toMillis(30);

    public enum ResetBandwidthPolicy {
        RESET_MONTH,
        RESET_DAY,
        NONE;
    }

    public ResetBandwidthPolicy getResetPolicy(final long timestampOfScreensaverCreation,
                                               final long timestampOfImageSelectionSync,
                                               final long timestampOfImageDownloadSync) {
        // Example: creation 0, selection sync 2.5 days, download 3.2 days gives day indexes 3 and
        // 2, so RESET_DAY; a download at 31 days gives RESET_MONTH, and exactly 30 days still
        // counts as within the month.
        final long diff = timestampOfImageDownloadSync - timestampOfScreensaverCreation;
        if (diff <= INTERVAL_THIRTY_DAY) {
            final long creation = diff / INTERVAL_ONE_DAY;
            final long sync = (timestampOfImageSelectionSync - timestampOfScreensaverCreation)
                    / INTERVAL_ONE_DAY;
            if (creation <= sync) {
                // Do nothing if we're in the same interval
                return ResetBandwidthPolicy.NONE;
            }
            return ResetBandwidthPolicy.RESET_DAY;
        } else {
            return ResetBandwidthPolicy.RESET_MONTH;
        }
    }
}
