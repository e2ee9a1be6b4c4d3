package com.amazon.alexa.datastore.client.utils.metrics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang3.tuple.Pair;

/**
 * This class is responsible for recording time related metrics.
 */
public class TimerMetrics {
    private static final String TAG = TimerMetrics.class.getSimpleName();

    private final MinervaMetricsManager mMinervaMetricsManager;
    /**
     * Static, so timers are shared by every TimerMetrics instance. Every access holds the lock of
     * this map, so instances on different threads see a consistent set of timers.
     */
    private static final Map<String, Pair<String,Long>> sIDTimerMap = new HashMap<>();

    public TimerMetrics(MinervaMetricsManager minervaMetricsManager) {
        Validate.notNull(minervaMetricsManager,"MinervaMetricsManager cannot be null");
        mMinervaMetricsManager = minervaMetricsManager;
    }

    public synchronized void startTimer(final String metricName, final String metricId) {
        synchronized (sIDTimerMap) {
        // Ids are unique keys, so a running id is never restarted and its first start time stands.
        if(sIDTimerMap.get(metricId) == null) {
            sIDTimerMap.put(metricId, Pair.of(metricName, System.currentTimeMillis()));
            Log.d(TAG, "Timer started for: Metric : "  + metricName + " and ID: " + metricId);
        } else {
            Log.w(TAG, "Timer already running for metric: " + metricName + " with metricID: " + metricId);
        }
        }
    }

    /**
     * Removes the entry before recording, so each start yields at most one latency. A start of
     * 1000 and an end of 1350 records 350 under the start's metric name.
     */
    public synchronized void stopTimer(final String metricId) {
        synchronized (sIDTimerMap) {
        if (sIDTimerMap.get(metricId) != null) {
            Long startTime = sIDTimerMap.get(metricId).getValue();
            String metricName = sIDTimerMap.get(metricId).getKey();
            Log.d(TAG, "Timer stopped for: Metric : "  + metricName + " and ID: " + metricId);
            sIDTimerMap.remove(metricId);
            Long endTime = System.currentTimeMillis();
            Long latency = endTime - startTime;
            Log.d(TAG, "Recorded Time: startTime" + startTime + " and endTime : " + endTime + " and latency: " + latency);
            mMinervaMetricsManager.recordMinervaMetricToCW(metricName, latency);
        } else {
            Log.w(TAG, "Metrics timer doesn't exists. Not stopping : " + metricId);
        }
        }
    }

    /**
     * This method cancels a timer. Invoke this when you don't want to give the metrics with ID.
     */
    public synchronized void cancelTimer(final String metricId) {
        synchronized (sIDTimerMap) {
        if(sIDTimerMap.get(metricId) != null) {
            sIDTimerMap.remove(metricId);
            Log.d(TAG, "Timer cancelled for: Metric ID: "  + metricId);
        } else {
            Log.w(TAG, "Timer doesn't exists with metricID: " + metricId);
        }
        }
    }
}
