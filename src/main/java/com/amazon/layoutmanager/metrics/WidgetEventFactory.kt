/*
 * Builds NexusWidgetEvent objects whose producer id, schema id, app name and app version are fixed
 * per factory, so callers supply only the event type and what triggered it.
 */
package com.amazon.layoutmanager.metrics

import com.amazon.layoutmanager.metrics.nexus.NexusWidgetEvent

class WidgetEventFactory(private val mAppName: String, private val mAppVersion: Int ) {
    private val mProducerId = "alexa-anchor"
    private val mSchemaId = "alexa_anchor.WidgetEvent.1"
    val appName: String
        get() = mAppName
    val appVersion: Int
        get() = mAppVersion

    fun makeWidgetEvent(eventType: NexusWidgetEvent.EventType, eventTriggeredBy: NexusWidgetEvent.TriggerType): NexusWidgetEvent {
        return NexusWidgetEvent(
            mProducerId,
            mSchemaId,
            mAppName,
            mAppVersion,
            eventType,
            eventTriggeredBy)
    }
}
