package com.amazon.layoutmanager.metrics.minerva

import android.content.Context
import com.amazon.minerva.client.api.AggregatedMetricEvent
import com.amazon.minerva.client.api.AmazonMinerva
import com.amazon.minerva.client.api.AmazonMinervaClientBuilder

/**
 * Adapter for minerva metrics.
 */
open class MinervaMetricAdapter {
    /**
     * create AmazonMinerva client
     *
     * @param context the application context
     * @param region the region name at which the client is used
     * return [AmazonMinerva]
     */
    open fun createMinervaClient(context: Context, region: String): AmazonMinerva {
        // Open so a subclass can return another client; the provider gets its client only through
        // this call.
        return AmazonMinervaClientBuilder.standard(context).withRegion(region).build()
    }

    /**
     * Create [AggregatedMetricEvent] from Minerva client
     *
     * @param metricGroup the metric group name
     * @param schemaId schema id
     */
    open fun createAggregatedMetricEvent(metricGroup: String, schemaId: String): AggregatedMetricEvent {
        // Each call yields a new event, which the provider caches when no existing event matches.
        return AggregatedMetricEvent(metricGroup, schemaId)
    }
}
