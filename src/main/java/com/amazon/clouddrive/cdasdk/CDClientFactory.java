/*
 * Creates clients; each call returns a new CDClientImpl with its own HTTP client.
 */
package com.amazon.clouddrive.cdasdk;

/**
 * Makes clients.
 */
public final class CDClientFactory {
    private CDClientFactory() {
    }

    public static CDClient createClient(ClientConfig clientConfig) {
        return new CDClientImpl(clientConfig);
    }
}
