package com.amazon.tv.ftvambient.common

import kotlinx.coroutines.Job

/**
 * A simple event pubsub system.
 */
interface IAmbientBus {
    /**
     * Send an event to subscribers.
     */
    fun sendEvent(event: AmbientEvent)

    /**
     * Subscribe to a single [event]. The [handleEvent] function will
     * be invoked in the bus's scope when the event is seen.
     * Cancel the job returned by this function to cancel the subscription;
     */
    fun subscribeEvent(
        event: AmbientEvent,
        handleEvent: (AmbientEvent) -> Unit
    ): Job


    /**
     * Subscribe to any one of a set of events. The [handleEvent] function will
     * be invoked in the bus's scope when any of the events in [eventSet] is seen.
     * Cancel the job returned by this function to cancel the subscription;
     */
    fun subscribeEvent(
        eventSet: Set<AmbientEvent>,
        handleEvent: (AmbientEvent) -> Unit
    ): Job
}
