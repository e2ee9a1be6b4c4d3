/*
 * Starts the endpoint cache through the component's endpoints helper, and skips it silently when
 * the helper is null.
 */
package com.amazon.tv.ftvambient.controller

import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent

internal class InitializeEndpointCache(private val ambientComponent: AmbientComponent) {
    fun run() {
        ambientComponent.endpointsHelper?.initializeEndpointCache()
    }
}
