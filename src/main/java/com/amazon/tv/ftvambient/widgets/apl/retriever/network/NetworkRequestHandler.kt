/*
 * Fetches one URL on an OkHttpClient and sorts the result into success or failure for a
 * NetworkRequestCallback. run builds a request that asks for an unencoded body, enqueues it and
 * returns at once, so the outcome arrives later on OkHttp's callback thread. Successful responses
 * within the size limit, and 404 responses, reach onSuccess still open, so the callback has to
 * close them. Oversized and error-code responses are closed here before onFailure is called.
 */
package com.amazon.tv.ftvambient.widgets.apl.retriever.network

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import timber.log.Timber

class NetworkRequestHandler(
    private val mOkHttpClient: OkHttpClient,
    private val mUrl: String,
    private val mCallback: NetworkRequestCallback
) : Runnable {
    companion object {
        /**
         * Asking for identity encoding means a Content-Length header, when sent, counts the body
         * bytes exactly as they will be read, and the size check depends on that.
         */
        private const val HEADER_NAME = "Accept-Encoding"
        private const val HEADER_VALUE = "identity"
        private const val CONTENT_LENGTH_NAME = "Content-Length"
        private const val TRANSFER_ENCODING_NAME = "Transfer-Encoding"
        private const val CHUNKED = "chunked"
        private const val HTTP_NOT_FOUND_CODE = 404
        private const val PACKAGE_MAXIMUM_SIZE_IN_MB = 8L
        private const val PACKAGE_MAXIMUM_SIZE = PACKAGE_MAXIMUM_SIZE_IN_MB * 1024 * 1024
    }

    override fun run() {
        // Request.Builder.url throws IllegalArgumentException for a malformed URL; that failure
        // reaches onFailure on the thread that called run, before anything is enqueued.
        val request = try {
            Request.Builder()
                .addHeader(HEADER_NAME, HEADER_VALUE)
                .url(mUrl)
                .build()
        } catch (e: IllegalArgumentException) {
            Timber.e("Failed to build the request. ${e.message}")
            mCallback.onFailure()
            return
        }
        mOkHttpClient.newCall(request)
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Timber.e("OkHttp failure. ${e.message}")
                    mCallback.onFailure()
                }

                override fun onResponse(call: Call, response: Response) {
                    when {
                        response.isSuccessful -> when {
                            // A response within the limit still needs a body before it counts as a
                            // success.
                            isPackageSizeValid(response) -> if (response.body != null) {
                                mCallback.onSuccess(response)
                            } else {
                                Timber.e("Received a response with null body")
                                mCallback.onFailure()
                            }
                            else -> {
                                Timber.e("Download request was aborted due to package size limit.")
                                closeResponse(response)
                                mCallback.onFailure()
                            }
                        }
                        // A missing package is handed on, so the loader reports it as not found.
                        response.code == HTTP_NOT_FOUND_CODE -> mCallback.onSuccess(response)
                        else -> {
                            Timber.e("Received a response with failure code: ${response.code}")
                            closeResponse(response)
                            mCallback.onFailure()
                        }
                    }
                }
            })
    }

    /**
     * When the body is null this only logs; otherwise it sets a deadline on the body source and
     * then closes the whole response.
     */
    private fun closeResponse(response: Response) {
        response.body?.run {
            source().timeout().deadlineNanoTime(0L)
            response.close()
        } ?: Timber.d("No operation needed when try to close null response body.")
    }

    /**
     * Accepts 0 through 8,388,607 bytes. A chunked response, which has no Content-Length, passes;
     * any other missing Content-Length fails the check; a non-numeric one throws
     * NumberFormatException.
     */
    private fun isPackageSizeValid(response: Response): Boolean =
        response.header(CONTENT_LENGTH_NAME)?.toLong()?.run {
            (0 <= this).and(this < PACKAGE_MAXIMUM_SIZE)
        } ?: response.header(TRANSFER_ENCODING_NAME).equals(CHUNKED, ignoreCase = true)

    /**
     * onSuccess gets an open response whose code may be 404, so implementers must check the code
     * and close the response; onFailure carries no detail.
     */
    interface NetworkRequestCallback {
        fun onSuccess(response: Response)
        fun onFailure()
    }
}
