// Stand-in for the media-session library's metrics holder (com.amazon.vizzini.mediasession.util): counters
// are logged (tag Stub) and counted in memory; nothing is uploaded.
package com.amazon.vizzini.mediasession.util;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class MediaSessionMetricsUtil {
    /** Counter metrics of the media-session library. */
    public static final class Metrics {
        private final Map<String, Integer> mCounters = new HashMap<>();

        public synchronized void recordCounterMetric(String name) {
            Log.i("Stub", "MediaSession metric " + name);
            mCounters.merge(name, 1, Integer::sum);
        }

        public synchronized int getCount(String name) {
            return mCounters.getOrDefault(name, 0);
        }
    }

    private static final Metrics METRICS = new Metrics();

    private MediaSessionMetricsUtil() {
    }

    public static void init(Context context) {
        Log.i("Stub", "MediaSessionMetricsUtil.init for " + (context != null ? context.getPackageName() : null));
    }

    public static Metrics getMetrics() {
        return METRICS;
    }
}
