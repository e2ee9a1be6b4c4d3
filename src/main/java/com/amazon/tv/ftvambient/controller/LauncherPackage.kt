package com.amazon.tv.ftvambient.controller

import android.content.Intent
import android.content.pm.PackageManager

/**
 * The package of the home (launcher) activity, or null when no home activity resolves.
 */
fun PackageManager.resolveLauncherPackageName(): String? =
    resolveActivity(
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME),
        PackageManager.MATCH_DEFAULT_ONLY
    )?.activityInfo?.packageName
