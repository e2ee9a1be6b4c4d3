/*
 * Writes every metric call to logcat at info level under the "DebugMetrics" tag and sends it
 * nowhere else. Recording types are printed but not checked, so unlike the BI sink it logs events
 * with any or no recording type, and it logs durations too.
 */
package com.amazon.ftv.screensaver.framework.metrics;

import android.util.Log;

import java.util.Arrays;
import java.util.Map;

public class DebugMetrics implements Metrics {
  private static final String TAG = "DebugMetrics";

  @Override
  public void recordCustomMetric(final String component, final ClientMetric clientMetric, final MetricRecordingType... metricRecordingTypes) {
    // %n in String.format gives the platform line separator, while the later sections use a
    // literal "\n"; recording types print as a list such as [CUSTOMER, STANDARD].
    final StringBuilder sb = new StringBuilder(String.format("[Metric] Component: %s%nRecording Type: %s", component, Arrays.asList(metricRecordingTypes)));
    sb.append("\nPage Name: ").append(clientMetric.getPageName());
    sb.append("\nTag Name: ").append(clientMetric.getTagName());

    sb.append("\nCounters: ");
    // Each map prints as space-separated name:value pairs: counters {ImageLoadFailed=2} give
    // "Counters: ImageLoadFailed:2 ", and an empty map leaves only the label.
    for (final Map.Entry<MetricName, Integer> pair : clientMetric.getCounters().entrySet()) {
      sb.append(pair.getKey().getEventName()).append(":").append(pair.getValue()).append(" ");
    }

    sb.append("\nTimers: ");
    for (final Map.Entry<MetricName, Double> pair : clientMetric.getTimers().entrySet()) {
      sb.append(pair.getKey().getEventName()).append(":").append(pair.getValue()).append(" ");
    }

    sb.append("\nMetadata: ");
    for (final Map.Entry<String, String> pair : clientMetric.getMetadata().entrySet()) {
      sb.append(pair.getKey()).append(":").append(pair.getValue()).append(" ");
    }
    Log.i(TAG, sb.toString());
  }

  @Override
  public void recordSimpleEvent(final String component, final MetricName metricName, final MetricRecordingType... metricRecordingTypes) {
    Log.i(TAG, String.format("[Simple Event] Component: %s, Metric: %s, Recording Type: %s", component, metricName.getEventName(), Arrays.asList(metricRecordingTypes)));
  }

  @Override
  public void recordSimpleDuration(final String component, final MetricName metricName, final double durationInMillis) {
    Log.i(TAG, "[Simple Duration] Component: " + component + ", Metric: " + metricName.getEventName() + ", Duration: " + durationInMillis);
  }
}
