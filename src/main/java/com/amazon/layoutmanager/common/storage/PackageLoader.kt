package com.amazon.layoutmanager.common.storage

import android.content.Context

import com.amazon.apl.android.APLJSONData
import com.amazon.apl.android.Content.ImportRequest
import com.amazon.apl.android.dependencies.IContentRetriever.FailureCallback
import com.amazon.apl.android.dependencies.IContentRetriever.SuccessCallback
import com.amazon.apl.android.dependencies.IPackageLoader
import com.amazon.layoutmanager.common.R
import com.amazon.layoutmanager.common.metrics.minerva.MinervaMetricsHelper
import com.amazon.layoutmanager.common.model.Widget
import com.amazon.layoutmanager.common.model.WidgetError
import com.amazon.layoutmanager.common.utils.LogUtils
import com.amazon.layoutmanager.common.utils.MMFlagProvider

import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * A [IPackageLoader] that may be used for all widgets that require "package"
 * imports.
 * It listens for [ImportRequest]s throughout the Widget APL document lifecycle
 * and fetches these referenced in Widget templates as well as required for APL core.
 *
 * This loader will fetch packages from the local disk cache or from the ARL if the requested
 * package is not present in the disk cache.
 *
 * In the event that the upstream loader is not initialized or fails when fetch([ImportRequest]) is
 * called this component will retry fetch(ImportRequest) each time using an exponential back off
 * with minimum [.MIN_RETRY_TIMEOUT] and maximum [.MAX_RETRY_TIMEOUT].
 *
 * Fails the request if the package size total for a widget exceeds
 * [.TOTAL_PACKAGE_MAXIMUM_SIZE].
 */
class PackageLoader(
    /**
     * Notified with an error message whenever a package fetch fails.
     */

    private val errorCallback: (String) -> Unit,
    private val widget: Widget
) : IPackageLoader {

    /**
     * This is a running total over every package this instance fetches for its widget, and it is
     * never reset. A fetch that would take it past the limit is failed and not counted.
     */
    private var totalPackageSize = 0L
    override fun fetch(
        importRequest: ImportRequest,
        successCallback: SuccessCallback<ImportRequest, APLJSONData>,
        failureCallback: FailureCallback<ImportRequest>
    ) {
        innerFetch(importRequest, successCallback, failureCallback, MIN_RETRY_TIMEOUT)
    }

    private fun innerFetch(
        importRequest: ImportRequest,
        successCallback: SuccessCallback<ImportRequest, APLJSONData>,
        failureCallback: FailureCallback<ImportRequest>,
        retryTimeout: Long
    ) {
        LogUtils.debug(this, "Fetching: package " + importRequest.packageName)
        val fetchStartTime = System.currentTimeMillis()
        // upstreamLoader is shared by all PackageLoader instances through the companion. While it
        // is null or destroyed, each fetch goes to the retry path below.
        upstreamLoader?.fetch(
            importRequest,
            object : SuccessCallback<ImportRequest, APLJSONData> {
                override fun onSuccess(request: ImportRequest, content: APLJSONData) {
                    MinervaMetricsHelper.recordWidgetCounterMetric(widget, "package_download_count")
                    MinervaMetricsHelper.recordWidgetCounterMetric(widget, "resource_download_size_mb", value = (content.size / 1024).toLong())
                    // The content is added to the total before the limit check, and removed
                    // again if the package is rejected.
                    totalPackageSize += content.size

                    if (totalPackageSize <= TOTAL_PACKAGE_MAXIMUM_SIZE) {
                        MinervaMetricsHelper.recordWidgetLatencyMetric(widget, "apl_package_loaded_time", System.currentTimeMillis() - fetchStartTime)
                        successCallback.onSuccess(request, content)
                        LogUtils.info(this@PackageLoader, "Package ${importRequest.packageName} fetched. New total package size: $totalPackageSize")
                    } else {
                        totalPackageSize -= content.size
                        MinervaMetricsHelper.recordWidgetCounterMetric(widget, "apl_package_cache_error_count")
                        errorCallback.invoke(WidgetError.PackageRetrievalFailed.toString())
                        LogUtils.error(this@PackageLoader, "Failed to fetch package: Widget exceeded total package size limit")
                        // Exceeding the size limit is the only path here that calls
                        // failureCallback, and it is not retried.
                        failureCallback.onFailure(request, WidgetError.PackageRetrievalFailed.toString())
                    }
                }
            },
            object : FailureCallback<ImportRequest> {
                override fun onFailure(request: ImportRequest, reason: String) {
                    MinervaMetricsHelper.recordWidgetCounterMetric(widget, "apl_package_cache_error_count")
                    errorCallback.invoke(reason)
                    LogUtils.error(this@PackageLoader, "Failed to fetch package: $reason, retrying")

                    // Upstream failures never reach failureCallback. The request is retried
                    // without end, and errorCallback fires on every attempt.
                    retryRequest(request, successCallback, failureCallback, retryTimeout)
                }
            }
        ) ?: run {
            MinervaMetricsHelper.recordWidgetCounterMetric(widget, "apl_package_cache_error_count")
            errorCallback.invoke("Upstream loader has not been initialized")
            LogUtils.error(this, "Upstream loader has not been initialized")

            retryRequest(importRequest, successCallback, failureCallback, retryTimeout)
        }
    }

    fun retryRequest(
        request: ImportRequest,
        successCallback: SuccessCallback<ImportRequest, APLJSONData>,
        failureCallback: FailureCallback<ImportRequest>,
        retryTimeout: Long
    ) {
        // Each retry runs on a new thread that sleeps, and later callbacks run on that thread.
        // Waits go 250, 500, 1000 … 512,000 ms, then stay at the 660,000 ms cap.
        val t = Thread {
            LogUtils.info(this, "Retrying fetch in $retryTimeout ms")
            Thread.sleep(retryTimeout)
            innerFetch(
                request, successCallback,
                failureCallback,
                Math.min(MAX_RETRY_TIMEOUT, retryTimeout * 2)
            )
        }
        t.start()
    }

    companion object {
        private var upstreamLoader: DiskPackageLoader? = null
        private const val DEFAULT_PACKAGE_CACHE_SIZE_MB = 8
        val MIN_RETRY_TIMEOUT = TimeUnit.MILLISECONDS.toMillis(250)
        val MAX_RETRY_TIMEOUT = TimeUnit.MINUTES.toMillis(11)
        private const val TOTAL_PACKAGE_MAXIMUM_SIZE_IN_MB = 10L
        /**
         * 10 MiB = 10,485,760, compared against the running totalPackageSize.
         */
        const val TOTAL_PACKAGE_MAXIMUM_SIZE = 1024 * 1024 * TOTAL_PACKAGE_MAXIMUM_SIZE_IN_MB

        /**
         * Initializes this package loader. Sets up the DiskPackageLoader if not already initialized. Will
         * cause any network package fetches to go to the ARL to resolve asset URL from name
         * and version.
         *
         * @param context the [Context] to initialize the PackageLoader with. Used
         * by [DiskPackageLoader] to determine where to store
         * downloaded APL packages referenced due to
         * [ImportRequest]s.
         */
        fun initialize(context: Context) {
            // Calling this again is a no-op, so the first context's cache settings and size stay
            // in effect.
            if (upstreamLoader != null) {
                LogUtils.error(
                    "PackageLoader",
                    "widgetCachingPackageLoader already initialized, skipping"
                )
            } else {
                LogUtils.debug("PackageLoader", "Initializing widgetCachingPackageLoader")

                // Create the network package loader
                val cacheBustInterval = context.resources.getInteger(R.integer.disk_package_cache_bust_days)
                val networkPackageLoader = NetworkPackageLoader(cacheBustInterval)

                // Default cache size (MB) defined above in case feature flag is unavailable for some reason.
                val cacheSize = MMFlagProvider(context).getWidgetPackageCacheSizeMb(DEFAULT_PACKAGE_CACHE_SIZE_MB)

                // Initialize the disk loader with network loader as upstream
                upstreamLoader = DiskPackageLoader(context, "AplLoader", cacheSize, networkPackageLoader)
            }
        }

        /**
         * Initializes this package loader with a custom DiskPackageLoader.
         * @param loader
         */
        fun initialize(loader: DiskPackageLoader) {
            // This replaces any existing loader without closing it, unlike destroy.
            upstreamLoader = loader
        }

        /**
         * Closes internal resources and destroys internal references.
         */
        @Throws(IOException::class)
        fun destroy() {
            upstreamLoader?.close()
            // Cleared after close, so later fetches retry until initialize is called again.
            upstreamLoader = null
        }

        @Throws(IOException::class)
        fun flush() {
            upstreamLoader?.flush()
        }
    }
}
