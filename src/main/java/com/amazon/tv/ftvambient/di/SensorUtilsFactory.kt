/*
 * Builds SensorUtils around the AmbientManager resolved from the Koin scope, and resolution fails
 * if no AmbientManager is registered there.
 */
package com.amazon.tv.ftvambient.di

import com.amazon.ambient.service.AmbientManager
import com.amazon.tv.ftvambient.utils.SensorUtils
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SensorUtilsFactory : (Scope, ParametersHolder) -> SensorUtils {
    override fun invoke(scope: Scope, params: ParametersHolder): SensorUtils {
        return SensorUtils(
            scope.get<AmbientManager>()
        )
    }
}
