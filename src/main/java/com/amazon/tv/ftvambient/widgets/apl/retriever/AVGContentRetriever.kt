/*
 * Downloads a document as text for APL from a Uri. fetch wraps the caller's callbacks in a
 * RequestCallback and asks the factory for a handler built on the shared OkHttpClient and the
 * URI's string form, then runs it. RequestCallback forwards either the body text or a
 * PACKAGE_RETRIEVAL_FAILED error. fetchV2 reuses fetch and adapts its failure callback.
 */
package com.amazon.tv.ftvambient.widgets.apl.retriever

import android.net.Uri
import com.amazon.apl.android.dependencies.IContentRetriever
import com.amazon.tv.ftvambient.widgets.apl.RenderError
import com.amazon.tv.ftvambient.widgets.apl.retriever.network.NetworkRequestHandler
import com.amazon.tv.ftvambient.widgets.apl.retriever.network.NetworkRequestHandlerFactory
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Response
import timber.log.Timber

class AVGContentRetriever constructor(
    private val mOkHttpClient: OkHttpClient,
    private val mNetworkRequestHandlerFactory: NetworkRequestHandlerFactory
) : IContentRetriever<Uri, String> {
    
    /**
     * Keeps the requested URI so both outcomes can report which request they belong to.
     */
    private class RequestCallback(private val mUri: Uri, private val mSuccessCallback: IContentRetriever.SuccessCallback<Uri, String>,
                                  private val mFailureCallback: IContentRetriever.FailureCallback<Uri>) : NetworkRequestHandler.NetworkRequestCallback {
        override fun onFailure() {
            Timber.w("Failed to download AVG.")
            mFailureCallback.onFailure(mUri, RenderError.PACKAGE_RETRIEVAL_FAILED.toString())
        }

        override fun onSuccess(response: Response) {
            val body = response.body
            // A null body is only logged: neither callback runs, so the caller gets no result for
            // this request.
            if (body == null) {
                Timber.e("Exception during response decoding: response body is null")
                return
            }

            try {
                // string() reads the whole body into memory; an IOException during the read is
                // reported as a retrieval failure.
                mSuccessCallback.onSuccess(mUri, body.string())
            } catch (e: IOException) {
                Timber.e("Exception during response decoding " + e.message)
                mFailureCallback.onFailure(mUri, RenderError.PACKAGE_RETRIEVAL_FAILED.toString())
            }
        }
    }

    /**
     * Builds a fresh client and factory for callers that supply none.
     */
    constructor() : this(OkHttpClient.Builder().build(), NetworkRequestHandlerFactory())

    override fun fetch(request: Uri, successCallback: IContentRetriever.SuccessCallback<Uri, String>, failureCallback: IContentRetriever.FailureCallback<Uri>) {
        val callback = RequestCallback(request, successCallback, failureCallback)
        Timber.i("Fetching AVG from uri $request")
        mNetworkRequestHandlerFactory.createRequestHandler(mOkHttpClient, request.toString(), callback).run()
    }
    override fun fetchV2(request: Uri, successCallback: IContentRetriever.SuccessCallback<Uri, String>,
                         failureCallback: IContentRetriever.FailureCallbackV2<Uri>) {
        // The lambda becomes a FailureCallback and passes 0 as the extra third argument, since
        // fetch has no error code to report.
        fetch(request, successCallback, { uri, message -> failureCallback.onFailure(uri, message, 0) })

    }
}
