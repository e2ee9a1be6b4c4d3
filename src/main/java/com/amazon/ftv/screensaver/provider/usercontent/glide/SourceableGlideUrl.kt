/*
 * Wraps a Glide image URL and implements Sourceable, giving a source identifier for it. The
 * identifier is the id passed at construction when there is one; otherwise it is the last path
 * segment parsed from the URL.
 */
package com.amazon.ftv.screensaver.provider.usercontent.glide

import com.amazon.ftv.screensaver.framework.metrics.Sourceable
import com.amazon.ftv.screensaver.provider.usercontent.UserPhotos
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Headers

class SourceableGlideUrl : GlideUrl, Sourceable {
    private val url: String

    constructor(url: String) : this(url, Headers.DEFAULT, null)

    constructor(url: String, headers: Headers?) : super(url, headers) {
        this.url = url
        this.id = null
    }

    constructor(url: String, headers: Headers?, id: String?) : super(url, headers) {
        this.url = url
        this.id = id
    }

    override fun getSource(): String {
        return id ?: try {
            url.substring(url.lastIndexOf('/') + 1, url.indexOf('?'))
        } catch (e: Exception) {
            UserPhotos.getAppComponent().logger.e(TAG, "Error parsing nodeId from url.")
            url
        }
    }

    private val id: String?

    companion object {
        /**
         * Header name for the MAP access token.
         */
        const val MAP_ACCESS_TOKEN_HEADER: String = "x-amz-access-token"
        private val TAG = SourceableGlideUrl::class.java.simpleName
    }
}
