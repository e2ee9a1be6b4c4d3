/*
 * Backs the StringArrayProvider interface with StringArrayProviderImpl over the Resources of
 * Koin's Android Context, and the ComponentFactory definitions here resolve this interface.
 */
package com.amazon.tv.ftvambient.di

import com.amazon.tv.ftvambient.common.StringArrayProvider
import com.amazon.tv.ftvambient.common.StringArrayProviderImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StringArrayProviderFactory : (Scope, ParametersHolder) -> StringArrayProvider {
    override fun invoke(scope: Scope, params: ParametersHolder): StringArrayProvider {
        // Resources comes from androidContext(), which throws if Koin has no Android Context.
        return StringArrayProviderImpl(
            scope.androidContext().resources
        )
    }
}
