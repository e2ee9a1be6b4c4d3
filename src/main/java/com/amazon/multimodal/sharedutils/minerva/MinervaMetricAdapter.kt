package com.amazon.multimodal.sharedutils.minerva

import android.content.Context
import com.amazon.minerva.client.api.AggregatedMetricEvent
import com.amazon.minerva.client.api.AmazonMinerva
import com.amazon.minerva.client.api.AmazonMinervaClientBuilder

/**
 * Use to simplify instantiation of objects from minerva-client.
 */
open class MinervaMetricAdapter {

    /**
     * Creates a Client
     *
     * @return AmazonMinervaClient
     */
    open fun createMinervaClient(context: Context, region: String): AmazonMinerva {
        // Being open, a subclass can return a substitute client; the region string is passed
        // through unchanged.
        return AmazonMinervaClientBuilder
            .standard(context)
            .withRegion(region)
            .build()
    }

    /**
     * Creates a AggregatedMetricEvent
     *
     * @param metricGroup Metric group name to be used for the event.
     * @param schemaId Metric schema id to be used for the event.
     * @return AggregatedMetricEvent
     */
    open fun createAggregatedMetricEvent(metricGroup: String, schemaId: String): AggregatedMetricEvent {
        // Builds a new event on every call; nothing is cached or shared between calls.
        return AggregatedMetricEvent(metricGroup, schemaId)
    }
}
