/*
 * Wraps another MetricName and appends the weblab and treatment to its event name. For example,
 * base "AdLoad" with weblab "W" and treatment "T1" gives "AdLoad:W:T1". toString is not overridden
 * here.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics;

import com.amazon.ftv.screensaver.framework.metrics.MetricName;

public class AdPerformanceMetricsHelper implements MetricName {
    private final MetricName metricName;
    private final String weblabName;
    private final String treatmentName;

    public AdPerformanceMetricsHelper(final MetricName metricName,
                                      final String weblabName, final String treatmentName) {
        this.metricName = metricName;
        this.weblabName = weblabName;
        this.treatmentName = treatmentName;
    }

    @Override
    public String getEventName() {
        return metricName.getEventName() + ":" + weblabName + ":" + treatmentName;
    }
}
