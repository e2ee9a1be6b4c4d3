/*
 * Builds NexusWidgetEvent objects for widget metrics. Each event carries fixed producer, schema,
 * app name and version values, a SYSTEM trigger, and the given widget name as its widget id. The
 * private constructor leaves the companion's createWidgetEvent as the only way in.
 */
package com.amazon.tv.ftvambient.metrics.nexus

import com.amazon.layoutmanager.metrics.nexus.NexusWidgetEvent
import timber.log.Timber

internal class NexusWidgetEventFactory private constructor() {
    companion object {
        private const val PRODUCER_ID = "alexa-anchor"
        private const val SCHEMA_ID = "alexa_anchor.WidgetEvent.1"
        private const val APP_NAME = "com.amazon.tv.ftvambient"
        private const val APP_VERSION = -1

        /**
         * Creates an event
         * @param eventType (required)
         * @param widgetName (required)
         */
        fun createWidgetEvent(
            eventType: NexusWidgetEvent.EventType,
            widgetName: String,
        ): NexusWidgetEvent? {
            Timber.i("Creating NexusWidgetEvent: $eventType")
            var nexusWidgetEvent: NexusWidgetEvent? = null
            // Only these four event types produce an event. Any other type logs an error, and the
            // function returns null, so callers must handle a null result.
            when (eventType) {
                NexusWidgetEvent.EventType.FWP_WIDGET_ADDED,
                NexusWidgetEvent.EventType.FWP_WIDGET_REMOVED,
                NexusWidgetEvent.EventType.WIDGET_INTERACTION,
                NexusWidgetEvent.EventType.WIDGET_ON_SCREEN,
                -> {
                    // The value stored is whatever setWidgetId returns on the newly built event.
                    nexusWidgetEvent =
                        NexusWidgetEvent(
                            PRODUCER_ID,
                            SCHEMA_ID,
                            APP_NAME,
                            APP_VERSION,
                            eventType,
                            NexusWidgetEvent.TriggerType.SYSTEM,
                        ).setWidgetId(widgetName)
                }
                else -> Timber.e("NexusWidgetEvent.EventType: $eventType not implemented")
            }

            return nexusWidgetEvent
        }
    }
}
