// Stand-in for the media-session library's metrics log tags (com.amazon.vizzini.metrics).
package com.amazon.vizzini.metrics;

public final class LogTag {
    private LogTag() {
    }

    public static String forClass(Class<?> clazz) {
        return "VizMetrics_" + clazz.getSimpleName();
    }
}
