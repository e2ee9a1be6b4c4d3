package com.amazon.tv.ftvambient.controller

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import timber.log.Timber

/**
 * Waits for the rotation delay, cancels any pending sponsored item prefetch and renders the next background.
 * @param itemRotationDelayMillis how long to delay in milliseconds before rendering
 * @param direction which way to move through the background items
 */
internal suspend fun BackgroundController.scheduleNextBackgroundRotation(
    itemRotationDelayMillis: Long,
    direction: BackgroundController.Companion.NavigationDirection
) {
    // The prefetch is cancelled only after the full delay, so it keeps running throughout the wait
    // before the next render.
    runCatching {
        delay(itemRotationDelayMillis)
        sponsoredItemPrefetchJob?.cancel()
        renderBackgroundView(direction)
    }
        .onFailure {
            if (it is CancellationException) throw it
            Timber.e(it, "Failed to render background content")
        }
        .onSuccess { Timber.i("Rendered background content successfully") }
}
