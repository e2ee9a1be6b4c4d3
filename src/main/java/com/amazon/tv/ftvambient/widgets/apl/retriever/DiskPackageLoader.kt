/*
 * Supplies APL import packages as parsed APLJSONData, keeping the raw JSON in a DiskLruCache and
 * falling back to an upstream string loader. Without a cache, fetch forwards to upstream and
 * parses each result. With a cache, fetch starts a new thread running innerFetch, which looks up
 * the key "packageName.version" and returns a parsed hit. On a miss, fetchFromUpstream parses the
 * download, stores it and then reports success. Cache reads and edits are synchronized on the
 * loader instance. The Context constructor builds the cache and wipes it once it is older than
 * cacheBustDays.
 */
package com.amazon.tv.ftvambient.widgets.apl.retriever

import android.content.Context
import com.amazon.apl.android.APLJSONData
import com.amazon.apl.android.Content
import com.amazon.apl.android.dependencies.IContentRetriever
import com.amazon.apl.android.dependencies.IPackageLoader
import com.amazon.tv.ftvambient.widgets.apl.RenderError
import com.bumptech.glide.disklrucache.DiskLruCache
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import timber.log.Timber

/**
 * A null diskCache sends every fetch to upstreamLoader. The catch blocks below expect
 * aplJsonDataCreator to throw Content.ContentException on invalid JSON.
 */
class DiskPackageLoader(private val diskCache: DiskLruCache?, private val upstreamLoader: IStringPackageLoader,
                    private val aplJsonDataCreator: (String) -> APLJSONData = {
                        json -> APLJSONData.create(json)
                    }
) : IPackageLoader {

    companion object {
        private const val BYTES_PER_MB = 1024 * 1024

        private const val DISK_CACHE_NAME = "Cache"
        private const val DISK_CACHE_SHARED_PREFS = "com.amazon.tv.ftvambient.WIDGETS_DISK_CACHE_PREFS"
        private const val DISK_CACHE_ORIGIN_TIME_KEY = "diskCacheOriginTime"

        /**
         * Age is measured from an origin time kept in shared preferences, which is 0 when never
         * written, so the first run always busts. With cacheBustDays = 7 the threshold is
         * 604,800,000 ms, so an origin eight days old triggers a wipe. With cacheBustDays = 0, any
         * elapsed time does.
         */
        private fun getCache(context: Context, cacheName : String, packageCacheSizeMb : Long,
                             cacheBustDays : Int) : DiskLruCache?
        {
            var returnVal = makeCache(context, cacheName, packageCacheSizeMb)

            if (returnVal == null) {
                return returnVal
            }

            val currentTime = System.currentTimeMillis()
            val sharedPreferences = context.getSharedPreferences(DISK_CACHE_SHARED_PREFS, Context.MODE_PRIVATE)
            val originTime = sharedPreferences.getLong(DISK_CACHE_ORIGIN_TIME_KEY, 0L)

            if (currentTime - originTime > TimeUnit.DAYS.toMillis(cacheBustDays.toLong())) {
                Timber.i("Busting disk cache, originTime=${originTime} ms; " +
                        "currentTime=$currentTime ms; threshhold=$cacheBustDays days")

                returnVal.delete()
                returnVal.close()
                // The origin is rewritten only when a bust happens, so each period counts from the
                // last wipe; apply() saves it asynchronously.
                sharedPreferences.edit().putLong(DISK_CACHE_ORIGIN_TIME_KEY, currentTime).apply()

                Timber.i("Cache cleared, originTime=$currentTime")

                // delete() removes the cache directory, so a new cache must be opened before it
                // can be used again.
                returnVal = makeCache(context, cacheName, packageCacheSizeMb)
            } else {
                Timber.i("Not busting cache, originTime=${originTime} ms; " +
                        "currentTime=$currentTime ms; threshhold=$cacheBustDays days")
            }

            return returnVal
        }

        private fun makeCache(context: Context, cacheName : String, packageCacheSizeMb : Long) : DiskLruCache? {
            // For example, the name "widgets" gives "<cacheDir>/widgets.Cache".
            val cacheDir = context.cacheDir.path + File.separator + cacheName + "." + DISK_CACHE_NAME
            val destinationDir = File(cacheDir)

            var diskCache: DiskLruCache? = null
            try {
                Timber.d("Creating disk cache at $cacheDir")
                // Arguments are app version 1, one value per entry, and the size cap in bytes; for
                // 10 MB that is 10 * 1,048,576 = 10,485,760, computed as a Long.
                diskCache = DiskLruCache.open(destinationDir, 1, 1,
                        packageCacheSizeMb * BYTES_PER_MB)
            } catch (e: IOException) {
                // The null result leads fetch to bypass the cache and use upstreamLoader directly.
                Timber.e("Failed to open disk cache $destinationDir. Using upstream loader. ${e.message}")
            }
            return diskCache
        }

        private fun getSource(importRequest: Content.ImportRequest) : String {
            return "${importRequest.packageName} version ${importRequest.version}"
        }
    }

    // Opens the named cache itself, busting it when it is too old, and uses the default JSON
    // parser.
    constructor(context: Context, name : String, cacheSizeMb : Int,
                upstreamLoader : IStringPackageLoader, cacheBustDays: Int) : this(
        getCache(context, name, cacheSizeMb.toLong(), cacheBustDays),
            upstreamLoader
    )

    override fun fetch(importRequest: Content.ImportRequest,
                       successCallback: IContentRetriever.SuccessCallback<Content.ImportRequest, APLJSONData>,
                       failureCallback: IContentRetriever.FailureCallback<Content.ImportRequest>) {

        Timber.i("Fetching content from disk cache " + getSource(importRequest))
        // On this path nothing is cached, and callbacks run on whatever thread upstreamLoader
        // uses.
        if (diskCache == null) {
            Timber.w("Disk cache not initialized, using upstream loader for package: ${getSource(importRequest)}")

            upstreamLoader.fetch(importRequest,
                    object: IContentRetriever.SuccessCallback<Content.ImportRequest, String> {
                        override fun onSuccess(request: Content.ImportRequest, data: String) {
                            successCallback.onSuccess(request, aplJsonDataCreator(data))
                        }
                    },

                    object: IContentRetriever.FailureCallback<Content.ImportRequest> {
                        override fun onFailure(request: Content.ImportRequest, error: String) {
                            failureCallback.onFailure(request, error)
                        }
                    }
                )

            return
        }

        // Each cached fetch gets its own thread, so both callbacks may run off the caller's
        // thread.
        val diskCacheLookupThread = thread(start = false) {
            innerFetch(importRequest, successCallback, failureCallback)
        }

        diskCacheLookupThread.start()
    }

    fun innerFetch(importRequest: Content.ImportRequest,
                   successCallback: IContentRetriever.SuccessCallback<Content.ImportRequest, APLJSONData>,
                   failureCallback: IContentRetriever.FailureCallback<Content.ImportRequest>) {

        Timber.i("Inner fetching content from cache ${getSource(importRequest)}")
        // For example, package "foo" version "1.2" gives the key "foo.1.2".
        val requestKey = importRequest.packageName + "." + importRequest.version
        var data : CharSequence? = null

        try {
            // Holds the same lock as the edit in fetchFromUpstream, so a read never overlaps a
            // write on this loader.
            synchronized(this) {
                // Index 0 is the only value slot, since the cache is opened with one value per
                // entry; a missing entry gives null.
                data = diskCache?.get(requestKey)?.getString(0)
            }
        } catch (e: IOException) {
            Timber.e("Exception when trying to read disk cache ${e.message}")
        }

        // Missing or empty data goes upstream. Cached text that fails to parse also falls through,
        // and the new download overwrites that entry.
        if (data != null && data?.length != 0) {
            try {
                Timber.i("Package found in disk cache: ${getSource(importRequest)}")
                successCallback.onSuccess(importRequest, aplJsonDataCreator(data.toString()))
                return
            } catch (e: Content.ContentException) {
                Timber.w("Data found in cache, but invalid JSON. Re-pulling. ${e.message}")
            }
        }

        fetchFromUpstream(requestKey, importRequest, successCallback, failureCallback)
    }

    private fun fetchFromUpstream(requestKey: String, importRequest: Content.ImportRequest,
                                  successCallback: IContentRetriever.SuccessCallback<Content.ImportRequest, APLJSONData>,
                                  failureCallback: IContentRetriever.FailureCallback<Content.ImportRequest>){

        Timber.i("Package not found in disk cache, fetching from network ${getSource(importRequest)}")
        upstreamLoader.fetch(importRequest,
            // Parse and cache the result, then call onSuccess() if parsing succeeds,
            // else call onFailure().
                object: IContentRetriever.SuccessCallback<Content.ImportRequest, String> {
                    override fun onSuccess(request: Content.ImportRequest, data: String) {
                        try {
                            // Parsing happens before storing, so text that fails to parse is never
                            // written to the cache.
                            val returnValue = aplJsonDataCreator(data)

                            synchronized(this@DiskPackageLoader) {
                                // edit() may return null, for example while another edit of the
                                // key is open. The entry is then not saved, but success is still
                                // reported.
                                diskCache?.edit(requestKey)?.run {
                                    try {
                                        set(0, data)
                                        commit()
                                    } catch (e: IOException) {
                                        Timber.e("Failed to save entry in disk cache: ${getSource(request)}: $e")
                                    } finally {
                                        // Releases the editor if set() or commit() threw, so the
                                        // entry is not left locked.
                                        abortUnlessCommitted()
                                    }
                                } ?: Timber.e("Failed to save entry in disk cache: ${getSource(request)}")
                            }

                            // This is logged even when the save above failed.
                            Timber.i("Package saved to disk cache: ${getSource(request)}")
                            successCallback.onSuccess(request, returnValue)
                        } catch (e: Content.ContentException) {
                            Timber.e("Failed to parse APL from package content: ${getSource(request)}: $e")
                            failureCallback.onFailure(request, RenderError.PACKAGE_RETRIEVAL_FAILED.toString())
                        }
                    }
                },
                object: IContentRetriever.FailureCallback<Content.ImportRequest> {
                    override fun onFailure(request: Content.ImportRequest, error: String) {
                        // Upstream errors are passed on unchanged.
                        failureCallback.onFailure(request, error)
                    }
                }
        )
    }

}
