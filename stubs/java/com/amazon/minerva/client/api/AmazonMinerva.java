/*
 * Stand-in for the Minerva metrics client (uploads metric events to the metrics service).
 */
package com.amazon.minerva.client.api;

public interface AmazonMinerva {
    void record(MetricEvent metricEvent);

    /** Flushes and closes the client; the stand-in only logs. */
    default void shutdown() {
        android.util.Log.i("Stub", "AmazonMinerva.shutdown");
    }
}
