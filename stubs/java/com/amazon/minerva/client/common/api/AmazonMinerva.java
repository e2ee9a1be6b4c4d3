// Stand-in for the Minerva metrics SDK's common client (com.amazon.minerva.client.common.api): records events.
package com.amazon.minerva.client.common.api;

public interface AmazonMinerva {
    void record(MetricEvent metricEvent);

    void shutdown();
}
