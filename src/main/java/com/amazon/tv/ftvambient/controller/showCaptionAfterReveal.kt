/*
 * Reveals the transition cover, waits the attribution delay, then shows the caption if focus is
 * active.
 */
package com.amazon.tv.ftvambient.controller

import com.amazon.tv.ftvambient.focus.FocusManager
import kotlinx.coroutines.delay
import timber.log.Timber

internal suspend fun showCaptionAfterReveal(controller: BackgroundController) {
    controller.transitionCover?.reveal()
    delay(BackgroundController.IMAGE_ATTRIBUTION_DELAY_MILLIS)
    // Focus is read after the delay, so losing focus during the wait skips the caption.
    if (controller.focusState == FocusManager.FocusState.ACTIVE) {
        controller.showCaption()
    } else {
        Timber.d("Focus state not active, so not showing caption.")
    }
}
