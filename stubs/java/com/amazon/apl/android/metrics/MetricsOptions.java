// Stand-in for the APL renderer's MetricsOptions (com.amazon.apl.android.metrics): the metrics sinks and metadata a document reports to.
package com.amazon.apl.android.metrics;

import java.util.List;
import java.util.Map;

public abstract class MetricsOptions {
    public abstract List<IMetricsSink> getMetricsSinkList();

    public abstract Map<String, String> getMetaData();

    public static MetricsOptions create(List<IMetricsSink> metricsSinkList, Map<String, String> metaData) {
        return new AutoValue_MetricsOptions(metricsSinkList, metaData);
    }
}
