/*
 * Metric pivot that tags a metric with an ad UX type under the fixed key "AdUxType", returning the
 * constructor's value unchanged, including null.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics;

import com.amazon.ftv.screensaver.framework.metrics.MetricPivot;

public class AdUxTypePivot implements MetricPivot {
    public final static String AD_UX_TYPE_KEY = "AdUxType";
    private final String mAdUxType;

    public AdUxTypePivot(String adUxType) {
        mAdUxType = adUxType;
    }

    @Override
    public String getPivotValue() {
        return mAdUxType;
    }

    @Override
    public String getPivotKey() {
        return AD_UX_TYPE_KEY;
    }
}
