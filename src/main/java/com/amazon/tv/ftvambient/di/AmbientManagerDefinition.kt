/*
 * Supplies an AmbientManager from its static getAmbientManager lookup, using the Android context
 * registered with Koin.
 */
package com.amazon.tv.ftvambient.di

import com.amazon.ambient.service.AmbientManager

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory definition for [AmbientManager].
 */
internal object AmbientManagerDefinition {
    /**
     * Registered as a factory, so each request calls getAmbientManager again instead of Koin
     * caching one result.
     */
    operator fun invoke(
        factory: Scope,
        it: ParametersHolder
    ): AmbientManager {
        return AmbientManager.getAmbientManager(
            factory.androidContext()
        )
    }
}
