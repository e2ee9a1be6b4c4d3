/*
 * Backs StringProvider with StringProviderImpl over the Resources of Koin's Android Context, the
 * string source the ComponentFactory definitions resolve.
 */
package com.amazon.tv.ftvambient.di

import com.amazon.tv.ftvambient.common.StringProvider
import com.amazon.tv.ftvambient.common.StringProviderImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StringProviderFactory : (Scope, ParametersHolder) -> StringProvider {
    override fun invoke(scope: Scope, params: ParametersHolder): StringProvider {
        // androidContext() fails when Koin was started without an Android Context.
        return StringProviderImpl(
            scope.androidContext().resources
        )
    }
}
