/*
 * Metric pivot that tags a metric with a count under the fixed key "DupCount". The int is turned
 * into a decimal string, so 3 becomes "3" and -1 becomes "-1".
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics;

import com.amazon.ftv.screensaver.framework.metrics.MetricPivot;

public class DupCountPivot implements MetricPivot {

    public final static String COUNT_KEY = "DupCount";
    private final int mCount;

    public DupCountPivot(int count) {
        mCount = count;
    }

    @Override
    public String getPivotValue() {
        return mCount + "";
    }

    @Override
    public String getPivotKey() {
        return COUNT_KEY;
    }
}
