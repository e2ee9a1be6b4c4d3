/*
 * Package lookups that log failures through Timber and return null instead of throwing, plus a
 * mapping from Boolean to View visibility.
 */
package com.amazon.tv.ftvambient.audio.npi

import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

fun PackageManager.getApplicationLabelOrNull(packageName: String): String? {
    return runCatching {
        getApplicationLabel(getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString()
    }.onFailure { Timber.e(it, "Failed to get application label") }
        .getOrNull()
}

suspend fun PackageManager.getApplicationIconOrNull(packageName: String): Drawable? =
    withContext(Dispatchers.IO) {
        runCatching {
            getApplicationIcon(packageName)
        }.onFailure { Timber.e(it, "Failed to get application icon") }
            .getOrNull()
    }

/**
 * False gives GONE by default, or INVISIBLE, which keeps the layout space, when
 * nonVisibleMeansGone is false.
 */
fun Boolean.booleanToVisibility(nonVisibleMeansGone: Boolean = true) = when {
    this -> View.VISIBLE
    nonVisibleMeansGone -> View.GONE
    else -> View.INVISIBLE
}
