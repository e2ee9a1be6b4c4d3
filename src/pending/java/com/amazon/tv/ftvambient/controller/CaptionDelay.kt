/*
 * Suspends for the image attribution delay, then shows the caption only if focus is still active;
 * otherwise it logs and skips.
 */
package com.amazon.tv.ftvambient.controller

import com.amazon.tv.ftvambient.focus.FocusManager
import kotlinx.coroutines.delay
import timber.log.Timber

internal suspend fun BackgroundController.showCaptionAfterDelay() {
    delay(BackgroundController.IMAGE_ATTRIBUTION_DELAY_MILLIS)

    if (focusState == FocusManager.FocusState.ACTIVE) {
        showCaption()
    } else {
        Timber.d("Focus state not active, so not showing caption.")
    }
}
