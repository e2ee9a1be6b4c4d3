/*
 * Waits the given delay, then asks the controller to render the next media as its new background,
 * logging success or failure.
 */
package com.amazon.tv.ftvambient.controller

import com.amazon.ftv.ambient.ambientphotos.provider.PhotosMedia
import kotlinx.coroutines.delay
import timber.log.Timber

internal suspend fun launchRenderNewBackground(
    delayMillis: Long,
    controller: BackgroundController,
    nextMedia: PhotosMedia
) {
    // Any exception is logged here and never rethrown.
    runCatching {
        delay(delayMillis)
        controller.renderNewBackgroundView(nextMedia)
    }.onFailure {
        Timber.e(it, "Failed to render new background")
    }.onSuccess {
        Timber.i("Rendered new background successfully")
    }
}
