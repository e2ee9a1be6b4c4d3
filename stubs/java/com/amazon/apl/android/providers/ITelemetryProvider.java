// Stand-in for the APL renderer's telemetry provider (com.amazon.apl.android.providers): named counters
// and timers a document's metrics go to.
package com.amazon.apl.android.providers;

public interface ITelemetryProvider {
    int createMetricId(String domain, String metricName, Type type);

    void incrementCount(int metricId);

    void startTimer(int metricId);

    void stopTimer(int metricId);

    enum Type {
        COUNTER,
        TIMER
    }
}
