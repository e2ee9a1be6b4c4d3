/*
 * Stand-in for the Minerva metrics client (uploads metric events to the metrics service).
 */
package com.amazon.minerva.client.api;

import android.util.Log;

public interface AmazonMinerva {
    void record(MetricEvent metricEvent);

    /** Flushes and closes the client; the stand-in holds nothing to flush. */
    default void shutdown() {
        Log.i("Stub", "AmazonMinerva.shutdown");
    }
}
