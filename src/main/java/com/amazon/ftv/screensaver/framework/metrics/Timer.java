/*
 * Times a span between start and stop on systemUtil's elapsed real-time clock and reports the
 * duration as a timer metric. The page name and event tag are attached when present, and the
 * metric is recorded as customer or standard. stop leaves the start time in place, so repeated
 * stops each report the time since the same start.
 */
package com.amazon.ftv.screensaver.framework.metrics;

import com.amazon.ftv.screensaver.framework.DebugAssert;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;

// NOTE: Timer class is not thread-safe.
public class Timer {
    private final Metrics metrics;
    private final SystemUtil systemUtil;
    private final String component;
    private final MetricName metricName;
    private final String pageName;
    private final String eventTag;
    private final boolean customerMetric;
    /**
     * A boxed Long, so null can mark a timer that was never started.
     */
    private Long startTimeMs;

    public Timer(Metrics metrics, SystemUtil systemUtil, String componentName, String pageName, MetricName metricName, boolean customerMetric) {
        this(metrics, systemUtil, componentName, pageName, metricName, null, customerMetric);
    }

    public Timer(Metrics metrics, SystemUtil systemUtil, String componentName, String pageName, MetricName metricName, String eventTag, boolean customerMetric) {
        this.metrics = metrics;
        this.systemUtil = systemUtil;
        this.component = componentName;
        this.pageName = pageName;
        this.metricName = metricName;
        this.customerMetric = customerMetric;
        this.eventTag = eventTag;
    }

    public void start() {
        startTimeMs = systemUtil.elapsedRealTimeMillis();
    }

    public void stop() {
        // Stopping a timer that was never started raises a debug assertion and records nothing.
        if(startTimeMs == null) {
            DebugAssert.assertMsg("Timer was stopped without first being started: " + metricName);
            return;
        }

        // For example, start at 5000 ms and stop at 5350 ms gives a duration of 350 ms.
        long duration = systemUtil.elapsedRealTimeMillis() - startTimeMs;

        ClientMetric clientMetric = new ClientMetric();
        clientMetric.addTimer(metricName, duration);

        if (pageName != null) {
            clientMetric.withPageName(pageName);
        }

        if (eventTag != null) {
            clientMetric.withTagName(eventTag);
        }


        // The customerMetric flag given at construction picks the recording type.
        metrics.recordCustomMetric(component, clientMetric, customerMetric ? MetricRecordingType.CUSTOMER : MetricRecordingType.STANDARD);
    }
}
