package com.amazon.ftv.screensaver.framework.metrics;

import android.content.Context;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Record Metrics to Dcm.
 *
 * @deprecated Use only when Forester is not an option.
 */
@Deprecated
public class DCMMetrics implements Metrics {

    /**
     * Both fields are null only when the protected constructor was used. recordCustomMetric checks
     * them on every call.
     */
    private final MetricsFactoryWrapper metricsFactoryWrapper;
    private final List<MetricPivot> defaultPivots;

    /**
     * Creates an uninitialized instance; recording metrics with it throws.
     */
    protected DCMMetrics() {
        this.metricsFactoryWrapper = null;
        this.defaultPivots = null;
    }

    /**
     * Instantiates a DCMMetrics instance with no default pivots.
     *
     * @param context
     */
    public DCMMetrics(Context context) {
        this(context, new ArrayList<>());
    }

    public DCMMetrics(Context context, List<MetricPivot> defaultPivots) {
        // The list is kept as passed, so later changes to it show up in every event recorded after
        // that.
        this.defaultPivots = defaultPivots;
        this.metricsFactoryWrapper = new MetricsFactoryWrapper(context);
    }

    /**
     * Metrics are recorded with all default pivots.
     *
     * @param metricRecordingType What kind of metric are we recording?
     */
    @Override
    public void recordCustomMetric(String recordType, ClientMetric metric, MetricRecordingType... metricRecordingType) {
        // Fails fast with a clear message for instances built by the no-argument constructor,
        // instead of a NullPointerException further down.
        if (this.metricsFactoryWrapper == null || this.defaultPivots == null) {
            throw new IllegalStateException("Attempting to record metrics in uninitialized instance!");
        }

        // metricRecordingType is never read, so DCM records every metric whatever its type.
        MetricsFactory metricsFactory = metricsFactoryWrapper.get();
        // All events share the program name "AmazonPhotosScreensaver". Only recordType differs
        // between them.
        MetricEvent metricEvent = metricsFactory.createMetricEvent("AmazonPhotosScreensaver", recordType);

        for (Map.Entry<MetricName, Integer> entry : metric.getCounters().entrySet()) {
            metricEvent.addCounter(entry.getKey().getEventName(), entry.getValue());
        }

        for (Map.Entry<MetricName, Double> entry : metric.getTimers().entrySet()) {
            metricEvent.addTimer(entry.getKey().getEventName(), entry.getValue());
        }

        for (Map.Entry<String, String> entry : metric.getMetadata().entrySet()) {
            metricEvent.addString(entry.getKey(), entry.getValue());
        }

        //Add default pivots.
        for (MetricPivot pivot : defaultPivots) {
            addMetricPivot(metricEvent, pivot);
        }

        metricsFactory.record(metricEvent);
    }

    @Override
    public void recordSimpleEvent(String eventType, MetricName metricName, MetricRecordingType... metricRecordingType) {
        ClientMetric metric = new ClientMetric();
        metric.addCounter(metricName, 1);
        recordCustomMetric(eventType, metric);
    }

    @Override
    public void recordSimpleDuration(String eventType, MetricName metricName, double duration) {
        ClientMetric metric = new ClientMetric();
        metric.addTimer(metricName, duration);
        recordCustomMetric(eventType, metric);
    }

    /**
     * Add the pivot to a metric event if it has a non-empty value.
     *
     * @param metricEvent
     * @param pivot
     */
    private void addMetricPivot(MetricEvent metricEvent, MetricPivot pivot) {
        String pivotValue = pivot.getPivotValue();
        // A null or empty value leaves the key out of the event entirely, rather than recording an
        // empty string.
        if (pivotValue != null && !pivotValue.isEmpty()) {
            metricEvent.addString(pivot.getPivotKey(), pivotValue);
        }
    }
}
