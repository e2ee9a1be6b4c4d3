/*
 * Contract for metric sinks: each call names the reporting component, and the recording-type
 * varargs let an implementation choose which events it accepts.
 */
package com.amazon.ftv.screensaver.framework.metrics;

public interface Metrics {
  String METRICS_PROGRAM_NAME = "AmazonPhotosScreensaver";

  void recordCustomMetric(final String component, final ClientMetric clientMetric, final MetricRecordingType... metricRecordingTypes);

  void recordSimpleEvent(final String component, final MetricName metricName, final MetricRecordingType... metricRecordingTypes);

  void recordSimpleDuration(final String component, final MetricName metricName, final double durationInMillis);
}
