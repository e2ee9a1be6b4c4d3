/*
 * Downloads an APL package document over HTTP with OkHttp and delivers it as a raw string. fetch
 * resolves the URL from the request's own source, or builds a default from the package name and
 * version. It then wraps the caller's callbacks in a NetworkRequestCallback and starts a handler
 * from the factory. A response goes through onFetchSuccess, which maps the status code to success
 * or to the RenderError names PACKAGE_NOT_FOUND and PACKAGE_RETRIEVAL_FAILED. PackageLoader reads
 * those names to decide between giving up and retrying.
 */
package com.amazon.tv.ftvambient.widgets.apl.retriever

import androidx.annotation.VisibleForTesting
import com.amazon.apl.android.Content.ImportRequest
import com.amazon.apl.android.dependencies.IContentRetriever
import com.amazon.tv.ftvambient.widgets.apl.RenderError.PACKAGE_NOT_FOUND
import com.amazon.tv.ftvambient.widgets.apl.RenderError.PACKAGE_RETRIEVAL_FAILED
import com.amazon.tv.ftvambient.widgets.apl.retriever.network.NetworkRequestHandler.NetworkRequestCallback
import com.amazon.tv.ftvambient.widgets.apl.retriever.network.NetworkRequestHandlerFactory
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import timber.log.Timber
import java.io.IOException
import java.util.concurrent.RejectedExecutionException

/**
 * This class will try and load an APL package from the CDN
 */

class NetworkPackageLoader(private val okHttpClient: OkHttpClient, private val requestHandlerFactory: NetworkRequestHandlerFactory) : IStringPackageLoader {

    /**
     * Default wiring: a fresh OkHttpClient with builder defaults and a new handler factory.
     */
    constructor() : this(OkHttpClient.Builder().build(), NetworkRequestHandlerFactory())

    @Synchronized
    override fun fetch(
        request: ImportRequest,
        successCallback: IContentRetriever.SuccessCallback<ImportRequest, String>,
        failureCallback: IContentRetriever.FailureCallback<ImportRequest>
    ) {
        Timber.i("Fetching package from network %s", getSource(request))
        val url: String = urlFromRequest(request)

        if (url.isEmpty()) {
            Timber.e("URL in package request empty, cannot fetch.")
            failureCallback.onFailure(request, PACKAGE_RETRIEVAL_FAILED.toString())
            return
        }
        try {
            val requestCallback: NetworkRequestCallback = object : NetworkRequestCallback {
                // A transport-level failure carries no status code, so it is always reported as
                // PACKAGE_RETRIEVAL_FAILED, which PackageLoader retries.
                override fun onFailure() {
                    Timber.e("Error fetching url %s, returning PackageRetrievalFailed", url)
                    failureCallback.onFailure(request, PACKAGE_RETRIEVAL_FAILED.toString())
                }

                override fun onSuccess(response: Response) {
                    onFetchSuccess(response, request, url, successCallback, failureCallback)
                }
            }
            // run() is invoked directly on the thread that called fetch, while this instance's
            // lock is still held.
            requestHandlerFactory.createRequestHandler(okHttpClient, url, requestCallback).run()
        } catch (ex: RejectedExecutionException) {
            Timber.e("Executor rejected request but was not explicitly shutdown.")
        }
    }

    /**
     * A null or empty source falls back to the default URL; any other source is used unchanged as
     * the full URL.
     */
    private fun urlFromRequest(request: ImportRequest): String {
        val source = request.source
        return when {
            source.isNullOrEmpty() -> {
                getDefaultPackageUrl(request.packageName, request.version)
            }
            else -> {
                source
            }
        }
    }

    @VisibleForTesting
    fun onFetchSuccess(
        response: Response,
        request: ImportRequest,
        url: String,
        successCallback: IContentRetriever.SuccessCallback<ImportRequest, String>,
        failureCallback: IContentRetriever.FailureCallback<ImportRequest>
    ) {
        try {
            val body: ResponseBody? = response.body
            // The body is checked before the status code, so a response with no body is a
            // retrieval failure whatever its code.
            if (body == null) {
                Timber.w("successful response body is null")
                failureCallback.onFailure(request, PACKAGE_RETRIEVAL_FAILED.toString())
                return
            }
            when (response.code) {
                // Only exactly 200 counts as success. body.string() reads the whole body into
                // memory and may throw the IOException handled below.
                HTTP_SUCCESS_CODE -> {
                    successCallback.onSuccess(request, body.string())
                }
                // 404 is the only code mapped to PACKAGE_NOT_FOUND, which PackageLoader treats as
                // final instead of retrying.
                HTTP_NOT_FOUND_CODE -> {
                    Timber.w("error %d loading %s", response.code, url)
                    failureCallback.onFailure(request, PACKAGE_NOT_FOUND.toString())
                }
                else -> {
                    // Every other code, such as 204, 304 or 500, becomes PACKAGE_RETRIEVAL_FAILED.
                    Timber.w("error %d loading %s", response.code, url)
                    failureCallback.onFailure(request, PACKAGE_RETRIEVAL_FAILED.toString())
                }
            }
        } catch (e: IOException) {
            // Read errors are reported as PACKAGE_RETRIEVAL_FAILED, so the fetch is retried.
            Timber.e("OkHttp response error %s loading url %s ", e.message, url)
            failureCallback.onFailure(request, PACKAGE_RETRIEVAL_FAILED.toString())
        }
    }

    companion object {

        private const val HTTP_SUCCESS_CODE = 200
        private const val HTTP_NOT_FOUND_CODE = 404

        const val ASSET_LOCATION_PREFIX = "https://arl.assets.apl-alexa.com/packages/"
        /** Setting that points package requests at another package server. */
        const val URL_SETTING = "ftvambient.apl.packages.url"
        const val ASSET_LOCATION_SUFFIX = "/document.json"

        private fun getDefaultPackageUrl(packageName: String, version: String): String {
            // The prefix is read from the JVM system properties on each call and defaults to
            // ASSET_LOCATION_PREFIX. Package "foo" with version "1.2" gives prefix +
            // "foo/1.2/document.json". The prefix is concatenated as is, so an override must end
            // with its own slash.
            return System.getProperty(URL_SETTING, ASSET_LOCATION_PREFIX) + packageName + "/" + version + ASSET_LOCATION_SUFFIX
        }

        private fun getSource(importRequest: ImportRequest): String {
            // Logs the request's source when it is non-null, otherwise the package name and
            // version.
            return importRequest.source ?: importRequest.packageName + " version " + importRequest.version
        }
    }
}
