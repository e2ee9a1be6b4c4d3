/*
 * Hands Koin a UPLRecorder made by createUplRecorder with the registered Android Context, not by a
 * constructor call here.
 */
package com.amazon.tv.ftvambient.di

import com.amazon.tv.ftvambient.voice.global.UPLRecorder
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UplRecorderFactory : (Scope, ParametersHolder) -> UPLRecorder {
    override fun invoke(scope: Scope, params: ParametersHolder): UPLRecorder {
        // params is ignored, so each call depends only on the Context.
        return createUplRecorder(scope.androidContext())
    }
}
