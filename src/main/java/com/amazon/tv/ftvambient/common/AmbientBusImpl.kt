/*
 * Routes published events to subscribers through one shared flow, and runs both sending and
 * collecting as coroutines in the injected scope. Cancelling that scope ends every pending send
 * and subscription.
 */
package com.amazon.tv.ftvambient.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * Simple PubSub service based on Coroutines.
 */
class AmbientBusImpl(val scope: CoroutineScope) : IAmbientBus {
    /**
     * With no replay and no buffer, an event sent while nobody collects is dropped, and a late
     * subscriber never sees earlier events.
     */
    private val events = MutableSharedFlow<AmbientEvent>()

    override fun sendEvent(event: AmbientEvent) {
        // Launching keeps the caller from suspending while emit waits for collectors.
        scope.launch { events.emit(event) }
    }

    override fun subscribeEvent(event: AmbientEvent, handleEvent: (AmbientEvent) -> Unit): Job {
        return subscribeEvent(setOf(event), handleEvent)
    }

    override fun subscribeEvent(eventSet: Set<AmbientEvent>, handleEvent: (AmbientEvent) -> Unit): Job {
        // Each subscription is its own collector that filters the shared stream, and it runs until
        // its job is cancelled.
        return scope.launch {
            events
                .filter { it in eventSet }
                .collect { event: AmbientEvent ->
                    handleEvent(event)
                }
        }
    }
}
