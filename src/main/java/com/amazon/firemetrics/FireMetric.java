package com.amazon.firemetrics;

import java.util.Map;

/**
 * A metric as a key-to-value map, plus the schema its keys belong to.
 */
public interface FireMetric {

    /**
     * @return a map consisting of key names and values for the metrics to add
     */
    Map<String, Object> getDataMap();

    /**
     * @return the metadata about the metric schema the associated metric
     */
    MetricSchemaProperties getSchema();

    /**
     * @return the metric in a single-line debuggable string
     */
    String getMetricLoggingInSimpleFormat();
}
