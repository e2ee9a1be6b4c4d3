// Stand-in for the APL renderer's metric event kinds (com.amazon.apl.android.metrics).
package com.amazon.apl.android.metrics;

public enum MetricEventType {
    COUNTER,
    TIMER
}
