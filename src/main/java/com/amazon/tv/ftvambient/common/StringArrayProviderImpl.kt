package com.amazon.tv.ftvambient.common

import android.content.res.Resources

/**
 * Resolve string arrays from the application resources.
 */
class StringArrayProviderImpl(private val resources: Resources) :
    StringArrayProvider {

    /**
     * Delegates to Resources; an unknown resId throws Resources.NotFoundException.
     */
    override fun getStringArray(resId: Int): Array<String> = resources.getStringArray(resId)
}
