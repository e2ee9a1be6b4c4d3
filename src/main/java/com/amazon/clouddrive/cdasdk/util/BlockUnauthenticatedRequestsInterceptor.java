package com.amazon.clouddrive.cdasdk.util;

import com.amazon.clouddrive.cdasdk.ClientConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocks any unauthenticated request from executing when the client configuration asks for it.
 * A request counts as authenticated when it carries the access token header.
 */
public class BlockUnauthenticatedRequestsInterceptor implements Interceptor {
    private static final String TAG = "BlockUnauthenticatedRequestsInterceptor";

    ClientConfig clientConfig;
    Logger logger;

    /**
     * @param clientConfig The client configuration used by the CDA SDK
     * @param logger The logger
     */
    public BlockUnauthenticatedRequestsInterceptor(ClientConfig clientConfig, Logger logger) {
        this.clientConfig = clientConfig;
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // With blocking off, every request passes; with it on, requests lacking the token header
        // fail before reaching the network.
        if (clientConfig.isBlockUnauthenticatedRequests() && !isRequestAuthenticated(request)) {
            logger.i(TAG, "Preventing the unauthenticated request from executing.");
            // Throwing IOException makes the call fail as a network error instead of returning a
            // response.
            throw new IOException("Request was unauthenticated.");
        }

        return chain.proceed(request);
    }

    /**
     * Returns whether request is authenticated or not. A request is authenticated if it contains the
     * access token header.
     *
     * @return true if the request is authenticated, false otherwise
     */
    private boolean isRequestAuthenticated(Request request) {
        // Only presence is checked, so an empty header value still counts as authenticated.
        return request.header("x-amz-access-token") != null;
    }
}
