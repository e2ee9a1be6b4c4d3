/*
 * Cancels the current call and logs that it did so, for every request that passes through. The
 * request is then still handed down the chain.
 */
package com.amazon.clouddrive.cdasdk.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Cancels network calls when the network is disabled
 */
public class NetworkDisabledInterceptor implements Interceptor {
    private static final String TAG = "NetworkDisabledInterceptor";

    private final Logger logger;

    public NetworkDisabledInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        logger.i(TAG, "Network is disabled, cancelling calls.");
        // The call is cancelled first, so the request continues down the chain on a call that is
        // already cancelled.
        chain.call().cancel();
        return chain.proceed(chain.request());
    }
}
