package com.amazon.tv.ftvambient.di

import com.amazon.ambient.service.AmbientManager
import com.amazon.tv.ftvambient.utils.SensorUtils
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SensorUtilsFactory : (Scope, DefinitionParameters) -> SensorUtils {
    override fun invoke(scope: Scope, params: DefinitionParameters): SensorUtils {
        // AmbientManager must be resolvable from this scope, or Koin throws on lookup.
        return SensorUtils(
            scope.get<AmbientManager>()
        )
    }
}
