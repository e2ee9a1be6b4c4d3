/*
 * Builds a ToastNotificationUtil from Koin's Android Context plus the LauncherSettingsProvider
 * registered in the same scope.
 */
package com.amazon.tv.ftvambient.di

import com.amazon.ftv.ambient.ambientphotos.utils.LauncherSettingsProvider
import com.amazon.tv.ftvambient.utils.ToastNotificationUtil
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ToastNotificationUtilFactory : (Scope, ParametersHolder) -> ToastNotificationUtil {
    override fun invoke(scope: Scope, params: ParametersHolder): ToastNotificationUtil {
        // The Context is read first, so a Koin start without androidContext fails here before the
        // provider lookup runs.
        return ToastNotificationUtil(
            scope.androidContext(),
            scope.get<LauncherSettingsProvider>()
        )
    }
}
