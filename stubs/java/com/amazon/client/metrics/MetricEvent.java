/*
 * Stand-in for the device metrics service's metric event.
 */
package com.amazon.client.metrics;

public interface MetricEvent {
    void addCounter(String name, double value);

    void addTimer(String name, double value);

    void addString(String name, String value);
}
