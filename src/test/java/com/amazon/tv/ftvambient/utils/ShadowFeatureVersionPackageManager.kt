package com.amazon.tv.ftvambient.utils

import android.app.ApplicationPackageManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowApplicationPackageManager

/**
 * The device answers a versioned feature query from its feature list; Robolectric always
 * answers false.
 */
@Implements(value = ApplicationPackageManager::class, isInAndroidSdk = false)
class ShadowFeatureVersionPackageManager : ShadowApplicationPackageManager() {
    @Implementation
    override fun hasSystemFeature(name: String, version: Int): Boolean = hasSystemFeature(name)
}
