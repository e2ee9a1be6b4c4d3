package com.amazon.layoutmanager.common.utils

import android.content.Context
import android.net.Uri

import com.amazon.multimodal.sharedutils.contentresolver.ContentResolverHelper

/**
 * Class used to fetch flags from MM Flag Provider.
 */
class MMFlagProvider(private val mContext: Context, private val mContentResolverHelper: ContentResolverHelper) {

    constructor(context: Context): this(context, ContentResolverHelper())

    /**
     * Fetches the widget package cache size flag value in MB.
     */
    fun getWidgetPackageCacheSizeMb(defaultValue: Int): Int {
        return getIntFlag(WIDGET_PACKAGE_CACHE_SIZE_MB, defaultValue);
    }

    /**
     * Fetches the int feature flag value.
     */
    private fun getIntFlag(flagName: String, defaultValue: Int): Int {
        val uri = getUriForHomeFeatureFlags()
            .buildUpon()
            .appendPath(flagName)
            .build()
        // The default is also handed over as a string, so the helper can return it in place of a
        // missing value.
        val flagValue = mContentResolverHelper.getStringOrDefaultNullable(mContext, uri, COLUMN_FEATURE_FLAG_VALUE, defaultValue.toString())
        // Null or blank falls back to the default. A non-numeric value throws
        // NumberFormatException from toInt instead of falling back.
        return if (flagValue != null && !flagValue.isBlank()) flagValue.toInt() else defaultValue
    }

    /**
     * Returns the uri for home featured flags
     */
    private fun getUriForHomeFeatureFlags(): Uri {
        return Uri.Builder()
            .scheme(SCHEME)
            .authority(AUTHORITY)
            .appendPath(PATH)
            .build()
    }

    companion object {
        private const val SCHEME = "content"
        private const val AUTHORITY = "com.amazon.paladin.MMFlagsProvider"
        private const val PATH = "flagValueFor"
        private const val COLUMN_FEATURE_FLAG_VALUE = "flagValue"

        // Flag Names
        const val WIDGET_PACKAGE_CACHE_SIZE_MB = "pkg_cache_size_mb"
    }
}
