/*
 * Fixed set of framework metric names covering cache, image load, pre-cache and display outcomes.
 */
package com.amazon.ftv.screensaver.framework.metrics;

/**
 * Common framework related metrics.
 */
public enum FrameworkMetrics implements MetricName {
    DiskCacheHit,
    DiskCacheMiss,
    ImageLoadFailed,
    ImageLoadSucceeded,
    ImagePreCacheFailed,
    ImagePreCacheSucceeded,
    ImageDisplayLatency,
    ImageDisplayFailed;

    @Override
    public String getEventName() {
        // The event name is exactly the constant's name.
        return name();
    }
}
