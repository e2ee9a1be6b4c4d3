/*
 * Records a metric, throwing on a validation failure, and inherits the logging toggle.
 */
package com.amazon.firemetrics;

public interface MetricReporter extends DebuggableMetrics{
    void record(final FireMetric metric) throws MetricsValidationException;
}
