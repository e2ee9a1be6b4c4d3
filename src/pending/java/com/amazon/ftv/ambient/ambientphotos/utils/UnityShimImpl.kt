package com.amazon.ftv.ambient.ambientphotos.utils

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.unity.UnityShim

/**
 * Gives access to the [UnityShim] provided by the Ambient component, or null when it is not available.
 */
object UnityShimImpl {
    @JvmStatic
    fun getInstance(): UnityShim? {
        // Null when the ambient component, its provider or the provider's instance is null.
        return AmbientLibrary.ambientComponent?.unityShimProvider?.instance
    }
}
