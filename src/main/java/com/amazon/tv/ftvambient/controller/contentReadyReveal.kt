/*
 * Logs that content reported ready, then invokes the supplied reveal callback.
 */
package com.amazon.tv.ftvambient.controller

import timber.log.Timber

internal fun contentReadyReveal(reveal: () -> Unit) {
    Timber.d("Content reported ready, revealing")
    reveal()
}
