package com.amazon.layoutmanager.common.network;

import okhttp3.OkHttpClient;

/**
 * Creates instances of {@link NetworkRequestHandler}.
 */
public class NetworkRequestHandlerFactory {

    /**
     * Create a network request handler.
     *
     * @param client {@link OkHttpClient} instance for sending HTTP requests
     * @param url url link of the widget package
     * @param callback the callback to get result of downloading
     * @return created {@link NetworkRequestHandler}
     */
    public NetworkRequestHandler createRequestHandler(OkHttpClient client, String url, NetworkRequestHandler.NetworkRequestCallback callback) {
        // Returns a new handler on every call; the handler's constructor is package-private, so
        // code outside this package creates handlers here.
        return new NetworkRequestHandler(client, url, callback);
    }
}
