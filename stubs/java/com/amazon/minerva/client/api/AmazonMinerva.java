/*
 * Stand-in for the Minerva metrics client (uploads metric events to the metrics service).
 */
package com.amazon.minerva.client.api;

public interface AmazonMinerva {
    void record(MetricEvent metricEvent);

    default void shutdown() {
        android.util.Log.i("Stub", "AmazonMinerva.shutdown");
    }
}
