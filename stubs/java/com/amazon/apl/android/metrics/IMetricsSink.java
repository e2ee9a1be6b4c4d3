// Stand-in for the APL renderer's metrics sink (com.amazon.apl.android.metrics): gets each metric event.
package com.amazon.apl.android.metrics;

public interface IMetricsSink {
    void metricPublish(MetricsEvent event);
}
