/*
 * Downloads one URL with OkHttp and reports the outcome through a callback. onSuccess gets the
 * open response, and each rejected path calls onFailure. run builds the request, enqueues it and
 * returns at once, so the result arrives later on an OkHttp dispatcher thread. A response is
 * accepted only when its status is successful, it declares a Content-Length below 8 MB, and it has
 * a body. Responses rejected for status or size are closed before failure is reported. On success
 * the response is left open, so the callback owns closing it.
 */
package com.amazon.layoutmanager.common.network;

import com.amazon.layoutmanager.common.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Handles widget package download request and errors. This class is used internally.
 */
public class NetworkRequestHandler implements Runnable {

    private static final String HEADER_NAME = "Accept-Encoding";
    private static final String CONTENT_LENGTH_NAME = "Content-Length";
    /**
     * Requests identity encoding so the server sends the body uncompressed and Content-Length
     * describes the bytes actually delivered.
     */
    private static final String HEADER_VALUE = "identity";

    // the initial unit is MB
    private static final long PACKAGE_MAXIMUM_SIZE_IN_MB = 8;
    /**
     * 8 * 1024 * 1024 = 8,388,608 bytes; the size check requires Content-Length to be strictly
     * below this.
     */
    public static final long PACKAGE_MAXIMUM_SIZE = PACKAGE_MAXIMUM_SIZE_IN_MB * 1024 * 1024;

    private final OkHttpClient mOkHttpClient;
    private final String mUrl;
    private final NetworkRequestCallback mCallback;

    NetworkRequestHandler(final OkHttpClient okHttpClient, final String url, final NetworkRequestCallback callback) {
        mOkHttpClient = okHttpClient;
        mUrl = url;
        mCallback = callback;
    }

    /**
     * Raises a widget package download response request.
     */
    @Override
    public void run() {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed URL, which is
            // reported as a failure without any network call.
            request = new Request.Builder().addHeader(HEADER_NAME, HEADER_VALUE).url(mUrl).build();
        } catch (IllegalArgumentException exception) {
            LogUtils.error(this, "Failed to build the request. " + exception.getMessage());
            mCallback.onFailure();
            return;
        }

        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                LogUtils.error(this, "OkHttp failure. " + exception.getMessage());
                mCallback.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response == null) {
                    LogUtils.error(this, "Received a null response");
                    mCallback.onFailure();
                    return;
                }

                if (response.isSuccessful()) {
                    // The declared size is checked before the body is touched, so an oversized
                    // package is rejected without being read.
                    if (isPackageSizeValid(response)) {
                        if (response.body() == null) {
                            LogUtils.error(this, "Received a response with null body");
                            mCallback.onFailure();
                        } else {
                            mCallback.onSuccess(response);
                        }
                    } else {
                        LogUtils.error(this, "Download request was aborted due to package size limit.");
                        closeResponse(response);
                        mCallback.onFailure();
                    }
                } else {
                    LogUtils.error(this, "Received a response with failure code: " + response.code());
                    closeResponse(response);
                    mCallback.onFailure();
                }
            }
        });
    }

    /**
     * Relies only on the Content-Length header, so a response without one is rejected. For
     * example, 8388607 passes and 8388608 fails. A non-numeric value makes parseLong throw
     * NumberFormatException.
     */
    private boolean isPackageSizeValid(Response response) {
        String contentLengthStr = response.header(CONTENT_LENGTH_NAME);
        if (contentLengthStr == null) {
            return false;
        }
        long contentLength = Long.parseLong(contentLengthStr);
        return contentLength >= 0 && contentLength < PACKAGE_MAXIMUM_SIZE;
    }

    /**
     * Releases a rejected response; a null response or null body is only logged.
     */
    private void closeResponse(Response response) {
        if (response != null) {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                responseBody.source().timeout().deadlineNanoTime(0);
                response.close();
                return;
            }
            LogUtils.debug(this, "No operation needed when try to close null response body.");
            return;
        }
        LogUtils.debug(this, "No operation needed when try to close null response.");
    }

    /**
     * Implemented by the download caller. onSuccess receives a successful response with a non-null
     * body and an allowed declared size, and must close that response itself.
     */
    public interface NetworkRequestCallback {

        /**
         * Method to be raised on successful return of response from network request.
         *
         * @param response the response object received.
         */
        void onSuccess(final Response response);

        /**
         * Method to be raised on procuring failure from network request.
         */
        void onFailure();
    }
}
