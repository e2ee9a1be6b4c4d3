package com.amazon.layoutmanager.common.glide

import com.bumptech.glide.load.model.Headers

/**
 * Glide implementation for the static headers
 * @param headers a static Map object
 */
class GlideStaticHeaders(private val headers: Map<String, String>) : Headers {
    /**
     * Function for getting the map of headers
     * @return a static Map object
     */
    override fun getHeaders(): Map<String, String> {
        return headers
    }

    /**
     * equals and hashCode depend only on the map contents. Equal header maps therefore compare
     * equal wherever Glide compares these headers.
     */
    override fun hashCode(): Int {
        return headers.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return if (other is GlideStaticHeaders) {
            headers == other.headers
        } else false
    }
}
