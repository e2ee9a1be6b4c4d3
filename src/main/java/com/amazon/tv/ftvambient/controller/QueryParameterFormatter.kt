/*
 * Formats one query parameter of the URI as "key: value". A parameter that is absent yields "key:
 * null".
 */
package com.amazon.tv.ftvambient.controller

import android.net.Uri

internal class QueryParameterFormatter(
    private val uri: Uri,
) : (String) -> CharSequence {
    override fun invoke(key: String): CharSequence {
        return "$key: ${uri.getQueryParameter(key)}"
    }
}
