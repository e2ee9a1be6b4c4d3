/*
 * Fetches APL packages through one upstream loader and keeps retrying, with growing delays, until
 * a fetch succeeds or the package is reported missing. The companion holds that loader for all
 * instances. initialize(context, ...) builds a chain of MemoryPackageLoader, DiskPackageLoader and
 * NetworkPackageLoader once, initialize(loader) replaces the loader outright, and destroy clears
 * it. initialize must therefore run before any fetch can succeed. Each failed attempt reports its
 * message through errorCallback and, unless the message is PACKAGE_NOT_FOUND, goes to
 * retryRequest, which waits on a new thread and calls innerFetch again.
 */
package com.amazon.tv.ftvambient.widgets.apl.retriever

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.amazon.apl.android.APLJSONData
import com.amazon.apl.android.Content.ImportRequest
import com.amazon.apl.android.dependencies.IContentRetriever
import com.amazon.apl.android.dependencies.IPackageLoader
import com.amazon.tv.ftvambient.widgets.apl.RenderError
import timber.log.Timber
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * This class will load an APL package. It will go to the network and attempt to load the package.
 * The package will be cached locally and in memory.
 */

class PackageLoader(private val errorCallback: (String) -> Unit) : IPackageLoader {

    override fun fetch(
        importRequest: ImportRequest,
        successCallback: IContentRetriever.SuccessCallback<ImportRequest, APLJSONData>,
        failureCallback: IContentRetriever.FailureCallback<ImportRequest>
    ) {
        innerFetch(importRequest, successCallback, failureCallback, MIN_RETRY_TIMEOUT)
    }

    private fun innerFetch(
        importRequest: ImportRequest,
        successCallback: IContentRetriever.SuccessCallback<ImportRequest, APLJSONData>,
        failureCallback: IContentRetriever.FailureCallback<ImportRequest>,
        timeoutTime: Long
    ) {
        Timber.d("Fetching: package %s", importRequest.packageName)

        // A package the server does not have is reported through failureCallback; any other
        // failure is retried until it loads. errorCallback fires on each failed attempt.
        upstreamLoader?.fetch(
            importRequest,
            { request, data ->
                successCallback.onSuccess(request, data)
            },
            { request, errorMessage ->
                errorCallback.invoke(errorMessage)
                // The check is a string comparison with the RenderError name, which is what
                // NetworkPackageLoader sends for an HTTP 404; any other message is retried.
                if (errorMessage == RenderError.PACKAGE_NOT_FOUND.toString()) {
                    Timber.e("Package not found: %s", request.packageName)
                    failureCallback.onFailure(request, errorMessage)
                } else {
                    Timber.e("Failed to fetch package: %s, retrying", errorMessage)
                    retryRequest(request, successCallback, failureCallback, timeoutTime)
                }
            }
        ) ?: run {
            errorCallback.invoke("Upstream loader has not been initialized")
            Timber.e("Upstream loader has not been initialized")
            retryRequest(importRequest, successCallback, failureCallback, timeoutTime)
        }
    }

    @VisibleForTesting
    fun retryRequest(
        request: ImportRequest,
        successCallback: IContentRetriever.SuccessCallback<ImportRequest, APLJSONData>,
        failureCallback: IContentRetriever.FailureCallback<ImportRequest>,
        retryTimeout: Long
    ) {
        // Waits on a new thread, then retries with a doubled timeout capped at MAX_RETRY_TIMEOUT
        val thread = Thread {
            Timber.i("Retrying fetch in %d ms", retryTimeout)
            // The waits are 250, 500 and 1000 ms, doubling to 512,000 ms on the twelfth wait;
            // after that every wait is capped at 660,000 ms. Each retry starts a new thread, and
            // nothing cancels it. destroy() does not end a chain that is already waiting: its next
            // attempt finds no loader and schedules another retry.
            Thread.sleep(retryTimeout)
            innerFetch(
                request,
                successCallback,
                failureCallback,
                min(MAX_RETRY_TIMEOUT, retryTimeout * 2)
            )
        }
        thread.start()
    }

    companion object {

        private const val DEFAULT_PACKAGE_CACHE_SIZE_MB = 8

        @VisibleForTesting
        val MIN_RETRY_TIMEOUT = TimeUnit.MILLISECONDS.toMillis(250)

        @VisibleForTesting
        val MAX_RETRY_TIMEOUT = TimeUnit.MINUTES.toMillis(11)

        private var upstreamLoader: IPackageLoader? = null

        fun initialize(context: Context, cacheBustDays: Int) {
            // Only the first call builds the chain and later calls are ignored, unlike
            // initialize(loader), which always overwrites it.
            if (upstreamLoader != null) {
                Timber.e("widgetCachingPackageLoader already initialized, skipping")
            } else {
                Timber.d("Initializing widgetCachingPackageLoader")
                val networkPackageLoader = NetworkPackageLoader()
                val diskPackageLoader = DiskPackageLoader(
                    context,
                    "AplLoader",
                    DEFAULT_PACKAGE_CACHE_SIZE_MB,
                    networkPackageLoader,
                    cacheBustDays
                )
                upstreamLoader = MemoryPackageLoader(DEFAULT_PACKAGE_CACHE_SIZE_MB, diskPackageLoader)
            }
        }

        fun initialize(loader: IPackageLoader) {
            upstreamLoader = loader
        }

        fun destroy() {
            upstreamLoader = null
        }
    }
}
