/*
 * String constants naming two background content kinds: a single asset or a collection.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher

object BackgroundContentType {
    const val SINGLE_ASSET = "SINGLE_ASSET"
    const val COLLECTION = "COLLECTION"
}
