/*
 * Picks the locale to use. It reads from the Fire OS i18n manager when the device declares that
 * feature at the required version, and otherwise uses the JVM default. Each source is wrapped so
 * that an exception falls through to the next one. Only a failing Locale.getDefault makes
 * getLocale return null.
 */
package com.amazon.tv.ftvambient.utils

import android.content.Context
import com.amazon.android.util.LocaleSettings
import java.util.Locale
import timber.log.Timber

/** Language Utility. */
object LanguageUtils {

    private const val LANGUAGE_MANAGER_FEATURE_VERSION = 3
    private const val LANGUAGE_MANAGER_FEATURE = "com.fireos.sdk.amazon_i18n_manager"

    fun getLocale(context: Context): Locale? {
        return if (hasLanguageFeature(context)) {
            getFOSLocale()
        } else {
            getDefaultLocale()
        }
    }

    /**
     * With a version argument, hasSystemFeature is true only if the device declares the feature at
     * version 3 or higher.
     */
    private fun hasLanguageFeature(context: Context) =
        context.packageManager.hasSystemFeature(
            LANGUAGE_MANAGER_FEATURE,
            LANGUAGE_MANAGER_FEATURE_VERSION,
        )

    private fun getFOSLocale() =
        runCatching {
                LocaleSettings.getLocale()
            }
            .onFailure {
                Timber.e(
                    it,
                    "com.fireos.sdk.amazon_i18n_manager LocaleSettings.getLocale() throw, returning default locale, exception:",
                )
            }
            .getOrElse { getDefaultLocale() }

    private fun getDefaultLocale() =
        runCatching { Locale.getDefault() }
            .onFailure { Timber.e(it, "Locale.getDefault throw, returning null, exception:") }
            .getOrNull()
}
