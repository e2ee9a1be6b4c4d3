/*
 * Fallback reveal: after a fixed 4000 ms wait, logs a warning and invokes reveal.
 */
package com.amazon.tv.ftvambient.controller

import kotlinx.coroutines.delay
import timber.log.Timber

internal suspend fun revealAfterTimeout(reveal: () -> Unit) {
    delay(4000L)
    Timber.w("Content did not report ready within 4000ms, revealing anyway")
    reveal()
}
