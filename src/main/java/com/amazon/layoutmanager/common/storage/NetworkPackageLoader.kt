/*
 * Downloads a package document over HTTP for an import request and returns its text plus a cache
 * lifetime through callbacks. fetch works out the URL, then builds a request handler from the
 * factory and runs it while holding this instance's lock. The handler's success path goes to
 * onFetchSuccess, which maps the status code. A 200 response is read through the size-capped
 * readInputStream and paired with the max-age from getMaxAgeFromHeader. A 404 becomes
 * PackageNotFound, and other codes, null bodies, oversized bodies and read errors become
 * PackageRetrievalFailed.
 */
package com.amazon.layoutmanager.common.storage

import com.amazon.apl.android.Content.ImportRequest
import com.amazon.apl.android.dependencies.IContentRetriever.FailureCallback
import com.amazon.apl.android.dependencies.IContentRetriever.SuccessCallback
import com.amazon.layoutmanager.common.metrics.minerva.MinervaMetricsHelper
import com.amazon.layoutmanager.common.model.WidgetError
import com.amazon.layoutmanager.common.network.NetworkRequestHandler
import com.amazon.layoutmanager.common.network.NetworkRequestHandlerFactory
import com.amazon.layoutmanager.common.utils.LogUtils

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * Loads APL widget packages from the ARL by querying their network locations. This class
 * also injects the maxAge of the package resources based on the network response.
 *
 * When no source location is provided in the ImportRequest, this class will attempt to find
 * packages on the ARL by fully qualifying the package URL.
 *
 * If a package cannot be retrieved from the ARL, because it did not exist on the ARL for example,
 * the [WidgetError.PackageNotFound] error is sent to the [failureCallback], otherwise
 * the [WidgetError.PackageRetrievalFailed] error is sent.
 *
 */
class NetworkPackageLoader(
    private val okHttpClient: OkHttpClient,
    private val requestHandlerFactory: NetworkRequestHandlerFactory,
    private val cacheBustDays: Int
) : INetworkPackageResponseLoader {

    companion object {
        const val ASSET_LOCATION_PREFIX = "https://arl.assets.apl-alexa.com/packages/"
        const val ASSET_LOCATION_SUFFIX = "/document.json"

        private const val CACHE_CONTROL_HEADER = "cache-control"
        private const val MAX_AGE_HEADER = "max-age"

        /**
         * The system property, when set, replaces only the prefix. For example, package "foo" at
         * version "1.2" with no property gives ASSET_LOCATION_PREFIX + "foo/1.2/document.json".
         */
        private fun getDefaultPackageUrl(packageName: String, version: String): String {
            // The setting "layoutmanager.aplPackagesUrl" points the loader at another host (the local server).
            return (System.getProperty("layoutmanager.aplPackagesUrl") ?: ASSET_LOCATION_PREFIX) + packageName + "/" + version + ASSET_LOCATION_SUFFIX
        }

        /**
         * Used only to build the log message. A request without a source is described as
         * "<packageName> version <version>".
         */
        private fun getSource(importRequest: ImportRequest): String {
            val source = importRequest.source
            return if (source != null) {
                source
            } else {
                importRequest.packageName + " version " + importRequest.version
            }
        }
    }

    /**
     * Holds package responses from the ARL.
     *
     * @param body The full body of the response in text format
     * @param cacheMaxAge The length of time (in seconds) the Layout Manager should cache a package.
     */
    class NetworkPackageResponse(val body: String, val cacheMaxAge: String)

    /**
     * Builds a new OkHttpClient and a default handler factory, so each loader made this way has
     * its own client.
     */
    constructor(cacheBustDays: Int) : this(OkHttpClient.Builder().build(), NetworkRequestHandlerFactory(), cacheBustDays)

    override fun fetch(
        request: ImportRequest,
        successCallback: SuccessCallback<ImportRequest, NetworkPackageResponse>,
        failureCallback: FailureCallback<ImportRequest>
    ) {
        LogUtils.info(this, "Fetching package from network ${getSource(request)}")
        /**
         * This counter is recorded on every call, before the URL is checked, so it also counts
         * fetches that fail afterwards.
         */
        MinervaMetricsHelper.recordCommonCounterMetric("apl_disk_package_cache_miss_count")

        val url = urlFromRequest(request)

        if (url.isEmpty()) {
            LogUtils.error(this, "URL in package request empty, cannot fetch.")
            MinervaMetricsHelper.recordCommonCounterMetric("apl_network_package_cache_error_count")
            failureCallback.onFailure(request, WidgetError.PackageRetrievalFailed.toString())
            return
        }

        /**
         * The lock covers only creating the handler and calling run(), so concurrent fetch calls
         * on the same instance start their handlers one at a time. When the callbacks fire depends
         * on the handler.
         */
        synchronized(this) {
            try {
                requestHandlerFactory.createRequestHandler(okHttpClient, url, object : NetworkRequestHandler.NetworkRequestCallback {
                    override fun onFailure() {
                        LogUtils.error(this, "Error fetching url $url, returning PackageRetrievalFailed")
                        MinervaMetricsHelper.recordCommonCounterMetric("apl_network_package_cache_error_count")
                        failureCallback.onFailure(request, WidgetError.PackageRetrievalFailed.toString())
                    }

                    override fun onSuccess(response: Response) {
                        onFetchSuccess(response, request, url, successCallback, failureCallback)
                    }
                }).run()
            } catch (ex: RejectedExecutionException) {
                // A RejectedExecutionException thrown while creating or running the handler is
                // reported the same way as a network failure.
                MinervaMetricsHelper.recordCommonCounterMetric("apl_network_package_cache_error_count")
                failureCallback.onFailure(request, WidgetError.PackageRetrievalFailed.toString())
                LogUtils.error(this, "Executor rejected request but was not explicitly shutdown.")
            }
        }
    }

    /**
     * A null or empty source falls back to the default package URL. Any other source is used
     * unchanged, and the !! holds because isNullOrEmpty returned false.
     */
    private fun urlFromRequest(
        importRequest: ImportRequest
    ): String {
        return if (importRequest.source.isNullOrEmpty()) {
            getDefaultPackageUrl(importRequest.packageName, importRequest.version)
        } else {
            importRequest.source!!
        }
    }

    /**
     * The null-body check runs before the status code is looked at. A null body therefore fails
     * the request with PackageRetrievalFailed whatever the code is, and this path records no error
     * metric.
     */
    private fun onFetchSuccess(
        response: Response,
        importRequest: ImportRequest,
        url: String,
        successCallback: SuccessCallback<ImportRequest, NetworkPackageResponse>,
        failureCallback: FailureCallback<ImportRequest>
    ) {
        try {
            val body = response.body
            if (body == null) {
                LogUtils.warning(this, "successful response body is null")
                failureCallback.onFailure(importRequest, WidgetError.PackageRetrievalFailed.toString())
            } else {
                when (response.code) {
                    HttpURLConnection.HTTP_OK -> {
                        // A null result means the body went over the 8 MiB budget, and it is
                        // reported as PackageRetrievalFailed, not PackageNotFound.
                        val fileText = readInputStream(body.byteStream())
                        if (fileText == null) {
                            failureCallback.onFailure(importRequest, WidgetError.PackageRetrievalFailed.toString())
                        } else {
                            successCallback.onSuccess(importRequest, NetworkPackageResponse(fileText, getMaxAgeFromHeader(response)))
                        }
                    }
                    HttpURLConnection.HTTP_NOT_FOUND -> {
                        LogUtils.warning(this, "error ${response.code} loading $url")
                        MinervaMetricsHelper.recordCommonCounterMetric("apl_network_package_cache_error_count")

                        failureCallback.onFailure(importRequest, WidgetError.PackageNotFound.toString())
                    }
                    else -> {
                        LogUtils.warning(this, "error ${response.code} loading $url")
                        MinervaMetricsHelper.recordCommonCounterMetric("apl_network_package_cache_error_count")

                        failureCallback.onFailure(importRequest, WidgetError.PackageRetrievalFailed.toString())
                    }
                }
            }
        } catch (ioException: IOException) {
            // An IOException raised while reading the body is reported as PackageRetrievalFailed.
            LogUtils.error(this, "OkHttp response error ${ioException.message} loading url $url ")
            MinervaMetricsHelper.recordCommonCounterMetric("apl_network_package_cache_error_count")

            failureCallback.onFailure(importRequest, WidgetError.PackageRetrievalFailed.toString())
        }
    }

    /**
     * Reads the stream in chunks of up to 1024 bytes against an 8 MiB budget (8388608 bytes) and
     * returns UTF-8 text only if end of stream was reached. For a 3000-byte body the budget drops
     * to 8385608 at EOF, and the log shows 2 KB from integer division of 3000 by 1024. A body of
     * exactly 8388608 bytes leaves the budget at 0, so the loop reads once more, hits EOF and
     * returns the text.
     */
    private fun readInputStream(byteStream: InputStream): String? {
        LogUtils.info(this, "Reading input stream")
        val packageFile = ByteArrayOutputStream()

        val buffer = ByteArray(1024)
        var len: Int
        // Remaining byte budget for a single package download
        var bytesRemaining = 8 * 1024 * 1024
        // Keeps the starting budget so the downloaded size can be worked out after the loop.
        var byteBudget = bytesRemaining
        var reachedEof = false

        // use closes the stream on the size-limit break and on an IOException. The exception then
        // propagates to the catch in onFetchSuccess.
        byteStream.use { input ->
            while (bytesRemaining >= 0) {
                len = input.read(buffer, 0, buffer.size)
                if (len == -1) {
                    reachedEof = true
                    break
                } else {
                    bytesRemaining -= len
                    // The chunk that goes over the budget is not written, and reachedEof stays
                    // false, so the caller receives null.
                    if (bytesRemaining < 0) {
                        LogUtils.error(this, "Requested package download size is too large")
                        break
                    }
                    packageFile.write(buffer, 0, len)
                }
            }
        }

        return if (reachedEof) {
            LogUtils.info(this, "Package download actual size in kilobytes: ${(byteBudget - bytesRemaining) / 1024}")
            packageFile.toByteArray().toString(Charsets.UTF_8)
        } else {
            null
        }
    }

    /**
     * Returns seconds as a string, defaulting to cacheBustDays converted to seconds; for example,
     * 7 days gives "604800". The value taken from the header is not checked to be numeric.
     */
    fun getMaxAgeFromHeader(response: Response): String {
        var maxAge = TimeUnit.DAYS.toSeconds(cacheBustDays.toLong()).toString()
        val cacheControlHeader = response.header(CACHE_CONTROL_HEADER)

        if (cacheControlHeader != null) {
            // The first comma-separated directive that starts with "max-age" after trimming is
            // kept in its untrimmed form. For "public, max-age=3600" the match is " max-age=3600".
            val maxAgeContent = cacheControlHeader.split(",").firstOrNull {
                val directive = it.trim()
                directive.startsWith(MAX_AGE_HEADER)
            }

            if (maxAgeContent != null) {
                val maxAgeParts = maxAgeContent.split("=")

                // A bare "max-age" directive with no "=" leaves the default in place. Otherwise
                // the text after the first "=" is used, so "max-age=3600" gives "3600".
                if (maxAgeParts.size > 1) {
                    maxAge = maxAgeParts[1]
                }
            }
        }

        return maxAge
    }
}
