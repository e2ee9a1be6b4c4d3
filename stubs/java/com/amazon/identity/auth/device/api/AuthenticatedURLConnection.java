/*
 * Stand-in for the sign-in service's authenticated connection: opens the URL and signs it with the
 * given method.
 */
package com.amazon.identity.auth.device.api;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class AuthenticatedURLConnection {
    private AuthenticatedURLConnection() {
    }

    public static HttpURLConnection openConnection(URL url, AuthenticationMethod method) throws IOException {
        Log.i("Stub", "AuthenticatedURLConnection.openConnection " + url);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        method.sign(connection);
        return connection;
    }
}
