/*
 * Base class for metrics session trackers. newSession and closeSession each launch a coroutine on
 * the metrics scope that runs a subclass hook, so callers return at once and the hook runs later.
 * Subclasses write sessionId and payload through protected setters.
 */
package com.amazon.tv.ftvambient.metrics.session

import com.amazon.tv.ftvambient.metrics.AmbientMetricsClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// TODO: Update with KDoc comments
abstract class SessionTracker(protected val metricsClient: AmbientMetricsClient,
                              protected val metricsCoroutineScope: CoroutineScope) {

    var payload: Any? = null
        protected set

    var sessionId: String = ""
        protected set

    fun newSession(payload: Any?) {
        // The coroutine is not awaited, so sessionId read right after newSession may still hold
        // its old value.
        metricsCoroutineScope.launch {
            newSessionInternal(payload)
        }
    }

    protected abstract fun newSessionInternal(payload: Any?)

    fun closeSession() {
        metricsCoroutineScope.launch {
            closeSessionInternal()
        }
    }

    protected abstract fun closeSessionInternal()
}
