/*
 * Carries an ad placement name as a metric pivot under the fixed key PlacementName;
 * MetricsHelper's placement-scoped record methods attach one so counters and timers can be split
 * by placement.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics;

import com.amazon.ftv.screensaver.framework.metrics.MetricPivot;

/**
 * Stores the placement name in a pivot.
 */
public class PlacementNamePivot implements MetricPivot {
    private final String mPlacementName;

    public static final String PLACEMENT_NAME_KEY = "PlacementName";

    public PlacementNamePivot(String placementName) {
        this.mPlacementName = placementName;
    }

    @Override
    public String getPivotValue() {
        return mPlacementName;
    }

    @Override
    public String getPivotKey() {
        return PLACEMENT_NAME_KEY;
    }
}
