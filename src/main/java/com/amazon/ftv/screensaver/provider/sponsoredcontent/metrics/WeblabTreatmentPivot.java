/*
 * Carries the current treatment string as a metric pivot under the key Treatment;
 * MetricsHelper.recordMinervaMetrics adds one to each metric it forwards, using the value last
 * passed to setTreatment.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics;

import com.amazon.ftv.screensaver.framework.metrics.MetricPivot;

/**
 * Stores the weblab treatment in a pivot.
 */
public class WeblabTreatmentPivot implements MetricPivot {
    private final String mTreatment;

    public static final String TREATMENT_KEY = "Treatment";

    public WeblabTreatmentPivot(String treatment) {
        this.mTreatment = treatment;
    }

    @Override
    public String getPivotValue() {
        return mTreatment;
    }

    @Override
    public String getPivotKey() {
        return TREATMENT_KEY;
    }
}
