/*
 * Looks up Android string resources, formatting them only when format arguments are passed.
 */
package com.amazon.tv.ftvambient.common

import android.content.res.Resources

/**
 * Resolve strings from the application resources.
 */
class StringProviderImpl(private val resources: Resources) : StringProvider {

    /**
     * With no arguments nothing is formatted, so a literal percent sign comes back as written.
     */
    override fun getString(resId: Int, vararg formatArgs: Any): String =
        if (formatArgs.isEmpty()) resources.getString(resId) else resources.getString(resId, *formatArgs)
}
