/*
 * Tracks the top-level Ambient session as a random UUID. BackgroundArtSessionTracker checks this
 * id before it opens a background session. Both hooks run inside coroutines launched by
 * SessionTracker.
 */
package com.amazon.tv.ftvambient.metrics.session

import com.amazon.tv.ftvambient.metrics.AmbientMetricsClient
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

class AmbientSessionTracker(
    metricsClient: AmbientMetricsClient,
    metricsCoroutineScope: CoroutineScope,
) : SessionTracker(metricsClient, metricsCoroutineScope) {
    /**
     * The payload is ignored. Each call replaces the id without closing the previous session.
     */
    override fun newSessionInternal(payload: Any?) {
        sessionId = UUID.randomUUID().toString()
        Timber.i("Start a new Ambient session. ID: $sessionId")
    }

    override fun closeSessionInternal() {
        Timber.i("Close the current session. ID: $sessionId")
        // Resetting to empty makes BackgroundArtSessionTracker refuse new background sessions
        // until the next newSession.
        sessionId = ""
    }
}
