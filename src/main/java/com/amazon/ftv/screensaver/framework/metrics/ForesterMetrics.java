/*
 * Forwards a metric to a ForesterRecorder only when CUSTOMER is among its recording types; other
 * calls and every duration are dropped. Each accepted metric is sent fire-and-forget on the io
 * scheduler, so callers never block and never see failures.
 */
package com.amazon.ftv.screensaver.framework.metrics;

import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;

public class ForesterMetrics implements Metrics {

    private final ForesterRecorder recorder;

    public ForesterMetrics(ForesterRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void recordCustomMetric(String recordType, ClientMetric metric, MetricRecordingType... metricRecordingTypes) {
        if (isCustomerMetric(metricRecordingTypes)) {
            record(metric);
        }
    }

    @Override
    public void recordSimpleEvent(String eventType, MetricName metricName, MetricRecordingType... metricRecordingTypes) {
        if (isCustomerMetric(metricRecordingTypes)) {
            record(new ClientMetric().addCounter(metricName, /* value */1));
        }
    }

    @Override
    public void recordSimpleDuration(String eventType, MetricName metricName, double duration) {
        // Durations are not recorded to Forester.
    }

    /**
     * subscribe() with no handlers starts the work at once. The returned Disposable is discarded,
     * so a running retry loop can't be cancelled from here.
     */
    private void record(ClientMetric metric) {
        recorder
            .record(metric)
            .subscribeOn(Schedulers.io())
            // An error ends here instead of reaching RxJava's global handler.
            .onErrorComplete()
            .subscribe();
    }

    /**
     * Example: no types gives false, and any list containing CUSTOMER gives true.
     */
    private boolean isCustomerMetric(MetricRecordingType... metricRecordingTypes) {
        return metricRecordingTypes.length == 0
            ? false
            : Arrays.asList(metricRecordingTypes).contains(MetricRecordingType.CUSTOMER);
    }
}
