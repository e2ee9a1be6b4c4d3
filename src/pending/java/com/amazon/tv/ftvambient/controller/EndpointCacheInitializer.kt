/*
 * Asks the endpoints helper to set up its cache, doing nothing if the component or helper is null.
 */
package com.amazon.tv.ftvambient.controller

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary

internal fun initializeEndpointCache() {
    val ambientComponent = AmbientLibrary.getAmbientComponent()
    ambientComponent?.endpointsHelper?.initializeEndpointCache()
}
