package com.amazon.tv.ftvambient.controller

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import timber.log.Timber

internal suspend fun scheduleNextAdPrefetch(
    delayMillis: Long,
    controller: BackgroundController
) {
    // Errors are logged, never rethrown (a cancellation is passed on); success is logged even when
    // sponsoredProvider is null and nothing is prefetched.
    runCatching {
        delay(delayMillis)
        Timber.i("[Sponsored] prefetching sponsored content.")
        controller.sponsoredProvider?.prefetchNextContent()
    }.onFailure {
        if (it is CancellationException) throw it
        Timber.e(it, "[Sponsored] Failed to schedule sponsored content prefetch")
    }.onSuccess {
        Timber.i("[Sponsored] Scheduled sponsored content prefetch successfully")
    }
}
