/*
 * Asks the endpoint state client wrapper to update the current endpoint state. It skips the call
 * when the component or wrapper is null, and logs any exception instead of throwing it.
 */
package com.amazon.tv.ftvambient.controller

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import timber.log.Timber

internal class UpdateEndpointStateOnScreensaverStart {
    fun run() {
        runCatching {
            AmbientLibrary.ambientComponent?.endpointStateClientWrapper?.updateCurrentEndpointState()
        }.onFailure {
            Timber.e(it, "Error updating endpoint state on screensaver start")
        }
    }
}
