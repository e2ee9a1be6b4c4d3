package com.amazon.tv.ftvambient.di

import com.amazon.ambient.service.AmbientManager

import org.koin.core.module.Module

/**
 * Registers the [AmbientManager] factory in the module's root scope.
 */
internal object PhoenixModuleDefinition {
    operator fun invoke(module: Module) {
        // A factory, not a single: each get<AmbientManager>() runs AmbientManagerDefinition again.
        module.factory<AmbientManager> { AmbientManagerDefinition(this, it) }
    }
}
