/*
 * Creates NetworkRequestHandler instances, passing client, URL and callback through unchanged; the
 * caller still has to run the result.
 */
package com.amazon.tv.ftvambient.widgets.apl.retriever.network

import okhttp3.OkHttpClient

class NetworkRequestHandlerFactory {
    fun createRequestHandler(
        okHttpClient: OkHttpClient,
        url: String,
        callback: NetworkRequestHandler.NetworkRequestCallback
    ): NetworkRequestHandler =
        NetworkRequestHandler(okHttpClient, url, callback)
}
