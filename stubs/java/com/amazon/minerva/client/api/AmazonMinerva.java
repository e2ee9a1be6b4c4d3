// Stand-in for the metrics upload client (Minerva, com.amazon.minerva.client.api), which is not in
// this tree: events are logged, not uploaded. Smallest version for the ads part (setu, firemetrics);
// the screensaver part owns this package.
package com.amazon.minerva.client.api;

import android.util.Log;

public class AmazonMinerva {
    private final String mRegion;

    AmazonMinerva(String region) {
        mRegion = region;
    }

    public void record(MetricEvent event) {
        Log.d("Stub", "AmazonMinerva.record [" + mRegion + "] " + event);
    }

    public void shutdown() {
        Log.d("Stub", "AmazonMinerva.shutdown");
    }
}
