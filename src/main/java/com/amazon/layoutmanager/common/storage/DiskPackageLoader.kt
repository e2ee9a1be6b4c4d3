/*
 * Serves APL package imports from an on-disk LRU cache and falls back to an upstream network
 * loader when the cache failed to open, the entry is missing, stale or unparsable. When the cache
 * exists, fetch hands work to a new thread running innerFetch. innerFetch reads three entries per
 * package (body, write time, max age) and serves the body only while it is fresh enough. Otherwise
 * fetchFromUpstream parses the network body, writes all three entries and then reports success.
 * Reads and writes lock on the loader instance, so the three entries for a package are never seen
 * half-written.
 */
package com.amazon.layoutmanager.common.storage

import android.content.Context
import com.amazon.apl.android.APLJSONData
import com.amazon.apl.android.Content
import com.amazon.apl.android.Content.ImportRequest
import com.amazon.apl.android.dependencies.IContentRetriever
import com.amazon.apl.android.dependencies.IPackageLoader
import com.amazon.layoutmanager.common.metrics.minerva.MinervaMetricsHelper
import com.amazon.layoutmanager.common.model.WidgetError
import com.amazon.layoutmanager.common.storage.NetworkPackageLoader.NetworkPackageResponse
import com.amazon.layoutmanager.common.utils.LogUtils
import com.bumptech.glide.disklrucache.DiskLruCache
import com.bumptech.glide.disklrucache.DiskLruCache.Editor
import java.io.File
import java.io.IOException

/**
 * Disk cache for Package content.
 * Consults a [NetworkPackageLoader] upstream, and caches the results to disk.
 * Uses a fileage check before consulting the cache for epiration.
 */
class DiskPackageLoader(
    private val diskCache: DiskLruCache?,
    private val upstreamLoader: INetworkPackageResponseLoader,
    private val aplJsonDataCreator: (String) -> APLJSONData = APLJSONData::create,
) : IPackageLoader {
    companion object {
        //separate cache per client
        private const val DISK_CACHE_NAME = "Cache"
        /**
         * Suffix of the entry holding the body's write time as epoch milliseconds in text.
         */
        private const val AGE_KEY = "age"
        /**
         * Suffix of the entry holding the upstream cacheMaxAge string, which innerFetch compares
         * against an age in whole seconds.
         */
        private const val MAX_AGE_KEY = "maxAge"
        /**
         * Returns null instead of throwing when the cache cannot be opened, so every fetch then
         * goes straight upstream. With name "widgets" the default folder is
         * cacheDir/widgets.Cache, and 10 MB becomes a limit of 10 * 1024 * 1024 = 10,485,760
         * bytes. Each key holds a single value, read and written at index 0.
         */
        private fun getCache(
            context: Context,
            name: String,
            packageCacheSizeMb: Long,
            cachePath: String = context.cacheDir.path + File.separator + name + "." + DISK_CACHE_NAME,
        ): DiskLruCache? {
            val diskCacheFolder = File(cachePath)
            val diskCache: DiskLruCache?
            try {
                LogUtils.debug(this, "Creating disk cache at $cachePath")
                diskCache =
                    DiskLruCache.open(
                        diskCacheFolder,
                        1, // version
                        1, // max values per key
                        (packageCacheSizeMb * 1024 * 1024),
                    )
            } catch (e: IOException) {
                LogUtils.error(this, "Failed to open disk cache $diskCacheFolder. Using upstream loader. ${e.message}")
                return null
            }
            return diskCache
        }

        /**
         * Log text only, e.g. package "p" at version "1.0" gives "p version 1.0".
         */
        private fun getSource(importRequest: Content.ImportRequest): String = "${importRequest.packageName} version ${importRequest.version}"
    }

    /**
     * Uses the default cache folder and APLJSONData::create as the parser.
     */
    constructor(
        context: Context,
        name: String,
        cacheSizeMb: Int,
        upstreamLoader: INetworkPackageResponseLoader,
    ) : this(getCache(context, name, cacheSizeMb.toLong()), upstreamLoader)

    /**
     * @param context instance to pass to [getCache] to retrieve a reference to the disk cache
     */
    constructor(
        context: Context,
        name: String,
        cacheSizeMb: Int,
        upstreamLoader: INetworkPackageResponseLoader,
        aplJsonDataCreator: (String) -> APLJSONData,
        cachePath: String,
    ) : this(getCache(context, name, cacheSizeMb.toLong(), cachePath), upstreamLoader, aplJsonDataCreator)

    /**
     * The counter is bumped on every call, before the disk cache is looked at.
     */
    override fun fetch(
        importRequest: Content.ImportRequest,
        successCallback: IContentRetriever.SuccessCallback<Content.ImportRequest, APLJSONData>,
        failureCallback: IContentRetriever.FailureCallback<Content.ImportRequest>,
    ) {
        MinervaMetricsHelper.recordCommonCounterMetric(
            "apl_memory_package_cache_miss_count",
        )
        LogUtils.info(this, "Fetching content from disk cache ${getSource(importRequest)}")
        // Without a cache, the upstream result is parsed and returned on the calling path. With a
        // cache, innerFetch runs on a new thread, so both callbacks are invoked from that thread.
        if (diskCache == null) {
            LogUtils.warning(
                this,
                "Disk cache not initialized, using upstream loader for package: ${getSource(importRequest)}",
            )
            upstreamLoader.fetch(
                importRequest,
                object : IContentRetriever.SuccessCallback<Content.ImportRequest, NetworkPackageResponse> {
                    override fun onSuccess(
                        request: Content.ImportRequest,
                        data: NetworkPackageResponse,
                    ) {
                        // Nothing is stored here, because there is no cache to write to.
                        successCallback.onSuccess(request, aplJsonDataCreator(data.body))
                    }
                },
                object : IContentRetriever.FailureCallback<Content.ImportRequest> {
                    override fun onFailure(
                        request: Content.ImportRequest,
                        message: String,
                    ) {
                        // Upstream failures are counted as disk cache errors only on this no-cache
                        // path.
                        MinervaMetricsHelper.recordCommonCounterMetric(
                            "apl_disk_package_cache_error_count",
                        )
                        failureCallback.onFailure(request, message)
                    }
                },
            )
        } else {
            // Run this on a backgound thread
            Thread(Runnable { innerFetch(importRequest, successCallback, failureCallback) }).start()
        }
    }

    /**
     * Runs synchronously on whatever thread calls it; fetch calls it from its own new thread.
     */
    fun innerFetch(
        importRequest: Content.ImportRequest,
        successCallback: IContentRetriever.SuccessCallback<Content.ImportRequest, APLJSONData>,
        failureCallback: IContentRetriever.FailureCallback<Content.ImportRequest>,
    ) {
        LogUtils.info(this, "Inner fetching content from cache ${getSource(importRequest)}")
        val currentTimestamp = System.currentTimeMillis()
        // Package "p" at version "1.2" uses key "p.1.2", with "p.1.2.age" and "p.1.2.maxAge"
        // beside it.
        val cacheEntryName = "${importRequest.packageName}.${importRequest.version}"

        var payloadEntry: String? = null
        var cacheAge: Long? = null
        var maxAge: Long? = null
        try {
            // Holding the same lock as the writes in fetchFromUpstream keeps a concurrent save
            // from being seen with a new body but an old age.
            synchronized(this) {
                payloadEntry = diskCache?.get(cacheEntryName)?.getString(0)
                // The age is converted to whole seconds. Written at 1,000,000 ms and read at
                // 1,125,500 ms, it gives 125 s. A missing or non-numeric timestamp leaves it null,
                // which counts as a miss.
                cacheAge =
                    diskCache
                        ?.get("$cacheEntryName.$AGE_KEY")
                        ?.getString(0)
                        ?.toLongOrNull()
                        ?.let { (currentTimestamp - it) / 1000 }
                maxAge =
                    diskCache
                        ?.get("$cacheEntryName.$MAX_AGE_KEY")
                        ?.getString(0)
                        ?.toLongOrNull()
            }
        } catch (e: IOException) {
            // Any value not read before the exception stays null, so the request falls through to
            // the upstream fetch below.
            MinervaMetricsHelper.recordCommonCounterMetric("apl_disk_package_cache_error_count")
            LogUtils.error(this, "Exception when trying to read disk cache ${e.message}")
        }
        // All three values must be present, and an age equal to maxAge still counts as fresh. With
        // age 125 and maxAge 300 the body is served; with maxAge 60 it is fetched again.
        if (!payloadEntry.isNullOrEmpty() && cacheAge != null && maxAge != null && cacheAge!! <= maxAge!!) {
            try {
                LogUtils.info(this, "Package found in disk cache: ${getSource(importRequest)}")
                // Parsing happens outside the lock; a ContentException here sends the request
                // upstream instead of failing it.
                successCallback.onSuccess(importRequest, aplJsonDataCreator(payloadEntry!!))
            } catch (e: Content.ContentException) {
                MinervaMetricsHelper.recordCommonCounterMetric("apl_disk_package_cache_error_count")
                LogUtils.warning(this, "Data found in cache, but invalid JSON. Re-pulling. ${e.message}")
                // A successful refetch overwrites the bad body and resets its age.
                fetchFromUpstream(cacheEntryName, importRequest, successCallback, failureCallback)
            }
        } else {
            // The staleness message is logged only when a body exists; a plain miss logs nothing
            // here.
            if (!payloadEntry.isNullOrEmpty()) {
                LogUtils.info(this, "Cached package age has exceeded max age, fetching again from network: age:$cacheAge, maxAge:$maxAge")
            }
            fetchFromUpstream(cacheEntryName, importRequest, successCallback, failureCallback)
        }
    }

    /**
     * No-op when the cache failed to open.
     */
    @Throws(IOException::class)
    fun flush() {
        diskCache?.flush()
    }

    /**
     * No-op when the cache failed to open.
     */
    @Throws(IOException::class)
    fun close() {
        diskCache?.close()
    }

    @Throws(IOException::class)
    private fun writeEntry(
        editor: Editor,
        value: String,
    ) {
        // The finally clause releases the editor if set or commit throws; after a successful
        // commit it does nothing. The IOException still reaches the caller.
        try {
            editor.set(0, value)
            editor.commit()
        } finally {
            editor.abortUnlessCommitted()
        }
    }

    /**
     * Shared by the miss, stale and corrupt paths of innerFetch. Callbacks run on whichever thread
     * the upstream loader reports on.
     */
    @Suppress("ComplexMethod")
    private fun fetchFromUpstream(
        cacheEntryName: String,
        importRequest: ImportRequest,
        successCallback: IContentRetriever.SuccessCallback<ImportRequest, APLJSONData>,
        failureCallback: IContentRetriever.FailureCallback<ImportRequest>,
    ) {
        LogUtils.info(this, "Package not found in disk cache, fetching from network ${getSource(importRequest)}")
        upstreamLoader.fetch(
            importRequest,
            object : IContentRetriever.SuccessCallback<ImportRequest, NetworkPackageResponse> {
                override fun onSuccess(
                    request: ImportRequest,
                    data: NetworkPackageResponse,
                ) {
                    try {
                        // The body is parsed before anything is written, so content that fails to
                        // parse is never cached and ends in the outer catch.
                        val payload = aplJsonDataCreator(data.body)
                        try {
                        // Uses the same lock as innerFetch's reads so all three writes land
                        // together.
                        synchronized(this@DiskPackageLoader) {
                            // Save new value to cache
                            val editor: Editor? = diskCache?.edit(cacheEntryName)
                            // edit yields null while another edit of the same key is open; the
                            // body is then not saved, but the parsed payload is still delivered.
                            if (editor != null) {
                                writeEntry(editor, data.body)
                                // The age and max age are written only after the body. If either
                                // editor is null, the body stays stored but fails the freshness
                                // check, so the next read goes upstream again.
                                val entryAgeEditor: Editor? = diskCache?.edit("$cacheEntryName.$AGE_KEY")
                                if (entryAgeEditor != null) {
                                    writeEntry(entryAgeEditor, System.currentTimeMillis().toString())
                                }
                                val maxAgeEditor: Editor? = diskCache?.edit("$cacheEntryName.$MAX_AGE_KEY")
                                if (maxAgeEditor != null) {
                                    // Stored as received; a value that does not parse as a number
                                    // makes every later read of this package go upstream.
                                    writeEntry(maxAgeEditor, data.cacheMaxAge)
                                }
                            } else {
                                MinervaMetricsHelper.recordCommonCounterMetric(
                                    "apl_disk_package_cache_error_count",
                                )
                                LogUtils.error(this@DiskPackageLoader, "Failed to save entry in disk cache: ${getSource(request)}")
                            }
                        }
                        } catch (e: IOException) {
                            // A failed save is counted and logged but does not fail the request;
                            // the payload parsed above is still delivered.
                            MinervaMetricsHelper.recordCommonCounterMetric(
                                "apl_disk_package_cache_error_count",
                            )
                            LogUtils.error(this@DiskPackageLoader, "Failed to save entry in disk cache: ${getSource(request)} ${e.message}")
                        }
                        LogUtils.info(this@DiskPackageLoader, "Package saved to disk cache: ${getSource(request)}")
                        // Success is reported only after the cache writes finish, so a following
                        // fetch of the same package can hit the disk entry.
                        successCallback.onSuccess(request, payload)
                    } catch (e: Content.ContentException) {
                        LogUtils.error(
                            this@DiskPackageLoader,
                            "Failed to parse APL from package content: ${getSource(request)}",
                        )
                        MinervaMetricsHelper.recordCommonCounterMetric(
                            "apl_disk_package_cache_error_count",
                        )
                        failureCallback.onFailure(
                            request,
                            WidgetError.PackageRetrievalFailed.toString(),
                        )
                    }
                }
            },
            object : IContentRetriever.FailureCallback<ImportRequest> {
                override fun onFailure(
                    request: ImportRequest,
                    message: String,
                ) {
                    // Upstream failures are passed through unchanged, without the error counter
                    // used elsewhere.
                    failureCallback.onFailure(request, message)
                }
            },
        )
    }
}
