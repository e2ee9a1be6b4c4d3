package com.amazon.firemetrics;

import android.content.Context;

public class MetricReporterProvider {

    private static MetricReporter overrideReporter;

    public static MetricReporter getMetricReporter(Context context) {
        // Once set, an override replaces the default reporter for every caller.
        if(overrideReporter != null){
            return overrideReporter;
        }
        // The application context is passed so that no shorter-lived context is handed on.
        return MinervaMetricReporter.getInstance(context.getApplicationContext());
    }

    /**
     * Once a TestMetricReporter is set, it can only be cleared by passing null;
     * any other reporter is ignored.
     */
    public static void overrideMetricReporter(MetricReporter reporter) {
        if(overrideReporter instanceof TestMetricReporter && reporter != null){
            return;
        }
        overrideReporter = reporter;
    }

}
