/*
 * Puts an in-memory LruPackageCache in front of another package loader. The secondary constructor
 * sizes the cache in megabytes and wraps it and the upstream loader in a CachingPackageLoader.
 * fetch hands each ImportRequest to that loader, logs the package name and version on start,
 * success and failure, and passes the result to the caller's callbacks unchanged.
 */
package com.amazon.tv.ftvambient.widgets.apl.retriever

import com.amazon.apl.android.APLJSONData
import com.amazon.apl.android.Content.ImportRequest
import com.amazon.apl.android.content.CachingPackageLoader
import com.amazon.apl.android.content.LruPackageCache
import com.amazon.apl.android.dependencies.IContentRetriever
import com.amazon.apl.android.dependencies.IPackageLoader
import timber.log.Timber

/**
 * This class will load APL packages from memory.
 */

class MemoryPackageLoader(private val cachingPackageLoader: CachingPackageLoader) : IPackageLoader {

    /**
     * Construct an instance of MemoryPackageLoader
     *
     * @param packageCacheSizeMb Size of the in-memory cache for APL packages.
     * @param upstreamLoader Loader used when a package is not in the in-memory cache.
     */
    constructor(packageCacheSizeMb: Int, upstreamLoader: IPackageLoader) : this(
        makeCacheLoader(packageCacheSizeMb, upstreamLoader)
    )

    /**
     * The lock serializes calls into cachingPackageLoader.fetch on this instance; callbacks that
     * fire after fetch has returned run outside it.
     */
    @Synchronized
    override fun fetch(
        importRequest: ImportRequest,
        successCallback: IContentRetriever.SuccessCallback<ImportRequest, APLJSONData>,
        failureCallback: IContentRetriever.FailureCallback<ImportRequest>
    ) {
        Timber.d("Fetching %s", getSource(importRequest))
        cachingPackageLoader.fetch(
            importRequest,
            { request, data ->
                Timber.i("Fetch success for %s", getSource(importRequest))
                successCallback.onSuccess(request, data)
            },
            { request, message ->
                Timber.e("Fetch failure for %s: %s", getSource(importRequest), message)
                failureCallback.onFailure(request, message)
            }
        )
    }

    companion object {

        private const val BYTES_PER_MB = 1024 * 1024

        private fun getSource(importRequest: ImportRequest): String {
            // Package "foo" with version "1.2" is formatted as "foo version 1.2" for the log
            // lines.
            return "%s version %s".format(importRequest.packageName, importRequest.version)
        }

        private fun makeCacheLoader(packageCacheSizeMb: Int, upstreamLoader: IPackageLoader): CachingPackageLoader {
            // Converts megabytes to bytes: the default of 8 used by PackageLoader gives 8 *
            // 1,048,576 = 8,388,608 bytes.
            val packageCacheSize = packageCacheSizeMb * BYTES_PER_MB
            Timber.i("Creating LruPackageCache: %d bytes", packageCacheSize)
            val imageCache = LruPackageCache(packageCacheSize)
            return CachingPackageLoader(upstreamLoader, imageCache)
        }
    }
}
