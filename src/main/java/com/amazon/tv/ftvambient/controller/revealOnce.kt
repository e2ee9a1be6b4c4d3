/*
 * Launches the reveal-then-caption coroutine and keeps its job as controller.revealJob.
 */
package com.amazon.tv.ftvambient.controller

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

internal fun revealOnce(
    revealed: AtomicBoolean,
    controller: BackgroundController
) {
    // Only the call that flips the flag from false launches anything.
    if (revealed.compareAndSet(false, true)) {
        controller.revealJob = controller.coroutineScope.launch {
            showCaptionAfterReveal(controller)
        }
    }
}
