package com.amazon.tv.ftvambient.di

import com.amazon.tv.ftvambient.common.StringProvider
import com.amazon.tv.ftvambient.common.StringProviderImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StringProviderFactory : (Scope, DefinitionParameters) -> StringProvider {
    override fun invoke(scope: Scope, params: DefinitionParameters): StringProvider {
        // Receives Resources rather than Context, so the implementation gets only resource
        // lookups.
        return StringProviderImpl(
            scope.androidContext().resources
        )
    }
}
