/*
 * Binds a component name to a Metrics sink so callers can record without repeating the name. Each
 * method passes its arguments through unchanged, with that name as the first argument. Any
 * filtering or dropping is left to the Metrics implementation given at construction.
 */
package com.amazon.ftv.screensaver.framework.metrics;

public class ComponentMetrics {
  private final String componentName;
  private final Metrics metrics;

  public ComponentMetrics(final String componentName, final Metrics metrics) {
    this.componentName = componentName;
    this.metrics = metrics;
  }

  public void recordCustomMetric(ClientMetric clientMetric, MetricRecordingType... metricRecordingTypes) {
    this.metrics.recordCustomMetric(this.componentName, clientMetric, metricRecordingTypes);
  }

  public void recordSimpleEvent(MetricName metricName, MetricRecordingType... metricRecordingTypes) {
    this.metrics.recordSimpleEvent(this.componentName, metricName, metricRecordingTypes);
  }

  public void recordSimpleDuration(MetricName metricName, double durationInMillis) {
    this.metrics.recordSimpleDuration(this.componentName, metricName, durationInMillis);
  }
}
