/*
 * Wraps another MetricName and appends the preferred marketplace to its event name, so base
 * "AdLoad" with marketplace "US" gives "AdLoad:US". toString spells out both fields.
 * CevicheMetrics matches names by toString, so it sees that whole string rather than the event
 * name.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics;

import com.amazon.ftv.screensaver.framework.metrics.MetricName;

public class MarketplaceMetricsHelper implements MetricName {
    private final MetricName metricName;
    private final String preferredMarketplace;

    public MarketplaceMetricsHelper(final MetricName metricName,
                                    final String preferredMarketplace) {
        this.metricName = metricName;
        this.preferredMarketplace = preferredMarketplace;
    }


    @Override
    public String toString() {
        return "MarketplaceMetricsHelper(metricName=" + metricName + ", preferredMarketplace=" + preferredMarketplace + ")";
    }

    @Override
    public String getEventName() {
        return metricName.getEventName() + ":" + preferredMarketplace;
    }
}
