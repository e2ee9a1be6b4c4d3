/*
 * Gives Koin a SupplementalInfoUtility through createSupplementalInfoUtility, which builds a
 * SupplementalInfoUtilityImpl on the scope's Android context, so callers see only the interface
 * type.
 */
package com.amazon.tv.ftvambient.di

import com.amazon.tv.ftvambient.background.SupplementalInfoUtility

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SupplementalInfoUtilityFactory : (Scope, ParametersHolder) -> SupplementalInfoUtility {
    override fun invoke(scope: Scope, params: ParametersHolder): SupplementalInfoUtility {
        return createSupplementalInfoUtility(scope.androidContext())
    }
}
