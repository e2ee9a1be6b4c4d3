/*
 * Gives Koin a Ceviche instance obtained through Ceviche.with on the scope's Android context.
 */
package com.amazon.tv.ftvambient.di

import com.amazon.ceviche.Ceviche

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CevicheFactory : (Scope, ParametersHolder) -> Ceviche {
    override fun invoke(scope: Scope, params: ParametersHolder): Ceviche {
        return Ceviche.with(scope.androidContext())
    }
}
