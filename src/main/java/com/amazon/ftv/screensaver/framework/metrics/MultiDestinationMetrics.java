/*
 * Fans each Metrics call out to every sink given at construction, in the order passed and with the
 * same arguments.
 */
package com.amazon.ftv.screensaver.framework.metrics;

import java.util.Arrays;
import java.util.List;

public class MultiDestinationMetrics implements Metrics {
  private final List<Metrics> metricsList;

  public MultiDestinationMetrics(final Metrics... metricsList) {
    // Arrays.asList wraps the varargs array as a fixed-size list, so no sink can be added later;
    // with no sinks, every method does nothing.
    this.metricsList = Arrays.asList(metricsList);
  }

  @Override
  public void recordCustomMetric(final String component, final ClientMetric clientMetric, final MetricRecordingType... metricRecordingTypes) {
    // An exception thrown by one sink ends the loop, so later sinks do not receive that call.
    for (final Metrics metrics : metricsList) {
      metrics.recordCustomMetric(component, clientMetric, metricRecordingTypes);
    }
  }

  @Override
  public void recordSimpleEvent(final String component, final MetricName metricName, final MetricRecordingType... metricRecordingTypes) {
    for (final Metrics metrics : metricsList) {
      metrics.recordSimpleEvent(component, metricName, metricRecordingTypes);
    }
  }

  @Override
  public void recordSimpleDuration(final String component, final MetricName metricName, final double durationInMillis) {
    for (final Metrics metrics : metricsList) {
      metrics.recordSimpleDuration(component, metricName, durationInMillis);
    }
  }
}
