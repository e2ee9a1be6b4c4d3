/*
 * Fetches content for a URI over HTTP with OkHttp. fetch wraps the caller's success and failure
 * callbacks in a RequestCallback, asks the factory for a request runnable and calls run() on it
 * directly instead of passing it to an executor. fetchV2 adapts its V2 failure callback to the
 * plain one, so both entry points share one path. RequestCallback reports success only when a
 * response with a non-null body could be read as a string.
 */
package com.amazon.layoutmanager.common.apl;

import android.net.Uri;
import android.util.Log;

import com.amazon.apl.android.dependencies.IContentRetriever;
import com.amazon.layoutmanager.common.network.NetworkRequestHandler;
import com.amazon.layoutmanager.common.network.NetworkRequestHandlerFactory;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * AVP provides a more standard content retriever implementation that uses OkHttpClient.
 */
public class AVGContentRetriever implements IContentRetriever<Uri, String> {

    private static final String TAG =
            "[com.amazon.widgets]" + AVGContentRetriever.class.getSimpleName();

    private final OkHttpClient mOkHttpClient;
    private final NetworkRequestHandlerFactory mNetworkRequestHandlerFactory;

    public AVGContentRetriever() {
        // The default constructor builds its own OkHttpClient with default settings and a plain
        // factory.
        this(new OkHttpClient.Builder().build(), new NetworkRequestHandlerFactory());
    }

    /**
     * Package-private so that a client and a factory can be supplied directly, for example a
     * factory that returns a stubbed runnable.
     */
    AVGContentRetriever(OkHttpClient okHttpClient,
                        NetworkRequestHandlerFactory networkRequestHandlerFactory) {
        mOkHttpClient = okHttpClient;
        mNetworkRequestHandlerFactory = networkRequestHandlerFactory;
    }

    @Override
    public void fetch(Uri uri, SuccessCallback<Uri, String> onSuccess,
                      FailureCallback<Uri> onFailure) {
        RequestCallback callback = new RequestCallback(uri, onSuccess, onFailure);

        Log.i(TAG, "Fetching AVG from uri " + uri.toString());
        Runnable runnable = mNetworkRequestHandlerFactory.createRequestHandler(
                mOkHttpClient, uri.toString(), callback);

        // Runs synchronously on the calling thread; whatever the handler blocks on, the caller
        // blocks on too.
        runnable.run();
    }

    @Override
    public void fetchV2(Uri uri, SuccessCallback<Uri, String> onSuccess,
                        FailureCallbackV2<Uri> onFailure) {
        // The extra argument passed to the V2 failure callback is always 0, whatever the failure
        // was.
        FailureCallback<Uri> nonV2FailureCallback = (uriResult, error) ->
                onFailure.onFailure(uriResult, error, 0);
        fetch(uri, onSuccess, nonV2FailureCallback);
    }

    /**
     * Internal request callback implementation.
     */
    private static class RequestCallback implements NetworkRequestHandler.NetworkRequestCallback {

        private final Uri mUri;
        private final SuccessCallback<Uri, String> mSuccessCallback;
        private final FailureCallback<Uri> mFailureCallback;

        RequestCallback(
                Uri uri,
                SuccessCallback<Uri, String> successCallback,
                FailureCallback<Uri> failureCallback) {
            mUri = uri;
            mSuccessCallback = successCallback;
            mFailureCallback = failureCallback;
        }

        @Override
        public void onFailure() {
            Log.w(TAG, "Failed to download AVG.");
            // A network failure reaches the caller only as the fixed message "Download failed",
            // with no further detail.
            mFailureCallback.onFailure(mUri, "Download failed");
        }

        @Override
        public void onSuccess(Response response) {
            // Success is reported only for a non-null body. A null response, a null body or an
            // IOException while reading is logged and reported through the failure callback.
            try {
                if (response != null) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // string() reads the whole body into memory and may throw IOException,
                        // which is caught below and turned into a failure report.
                        String payload = body.string();
                        mSuccessCallback.onSuccess(mUri, payload);
                    } else {
                        Log.e(TAG, "Response body is null.");
                        mFailureCallback.onFailure(mUri, "Response body is null");
                    }
                } else {
                    Log.e(TAG, "Response is null.");
                    mFailureCallback.onFailure(mUri, "Response is null");
                }
            } catch (IOException ioe) {
                Log.e(TAG,"Exception during response decoding " + ioe.getMessage());
                mFailureCallback.onFailure(mUri, "Exception during response decoding");
            }
        }
    }
}
