/*
 * Sends metrics tagged with the CUSTOMER recording type to a SushiRecorder on the RxJava io
 * scheduler and logs success or failure through the injected Logger. Calls without that type are
 * dropped, and durations are never recorded. Each record call wraps the hand-off in a Completable,
 * so the caller's thread does not wait for it.
 */
package com.amazon.ftv.screensaver.framework.metrics;

import com.amazon.ftv.screensaver.framework.log.Logger;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;

public class BIMetrics implements Metrics {
  private static final String TAG = "BIMetrics";

  private final SushiRecorder sushiRecorder;
  private final Logger logger;

  public BIMetrics(final SushiRecorder sushiRecorder, final Logger logger) {
    this.sushiRecorder = sushiRecorder;
    this.logger = logger;
  }

  @Override
  public void recordCustomMetric(final String component, final ClientMetric clientMetric, final MetricRecordingType... metricRecordingTypes) {
    if (isCustomerMetric(metricRecordingTypes)) {
      Completable.fromAction(() -> record(clientMetric))
          .subscribeOn(Schedulers.io())
          .subscribe(() -> logger.d(TAG, "Successfully recorded custom metric"),
              err -> logger.e(TAG, "Error recording custom metric", err));
    }
  }

  @Override
  public void recordSimpleEvent(final String component, final MetricName metricName, final MetricRecordingType... metricRecordingTypes) {
    if (isCustomerMetric(metricRecordingTypes)) {
      // A simple event becomes a new ClientMetric holding one counter of 1 under the given name.
      Completable.fromAction(() -> record(new ClientMetric().addCounter(metricName, 1)))
          .subscribeOn(Schedulers.io())
          .subscribe(() -> logger.d(TAG, "Successfully recorded simple event"),
              err -> logger.e(TAG, "Error recording simple event", err));
    }
  }

  @Override
  public void recordSimpleDuration(final String component, final MetricName metricName, final double durationInMillis) {
    // No-Op
  }

  private void record(final ClientMetric clientMetric) {
    // The recorder's Completable is subscribed separately inside the outer action, so the outer
    // success log fires once this subscription starts, not when recording finishes; recorder
    // errors are only logged here.
    sushiRecorder.record(clientMetric)
        .subscribeOn(Schedulers.io())
        .subscribe(() -> { }, err -> logger.e(TAG, "Error recording metric", err));
  }

  /**
   * True only when CUSTOMER is among the given types: (STANDARD, CUSTOMER) passes, while
   * (STANDARD) or no arguments do not.
   */
  private boolean isCustomerMetric(final MetricRecordingType... metricRecordingTypes) {
    final int recordingTypesLength = metricRecordingTypes.length;
    if (recordingTypesLength == 0) {
      return false;
    } else {
      return Arrays.asList(metricRecordingTypes).contains(MetricRecordingType.CUSTOMER);
    }
  }
}
