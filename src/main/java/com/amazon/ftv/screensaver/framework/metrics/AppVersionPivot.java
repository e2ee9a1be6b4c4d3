/*
 * Metric pivot that pairs the fixed key "AppVersion" with the version string given at
 * construction. DCMMetrics skips it when that string is null or empty.
 */
package com.amazon.ftv.screensaver.framework.metrics;

public class AppVersionPivot implements MetricPivot {
    private static final String APP_VERSION_KEY = "AppVersion";

    private final String appVersion;

    public AppVersionPivot(String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public String getPivotValue() {
        return appVersion;
    }

    @Override
    public String getPivotKey() {
        return APP_VERSION_KEY;
    }
}
