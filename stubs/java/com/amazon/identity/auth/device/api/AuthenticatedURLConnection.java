// Stand-in for the device sign-in library (MAP, com.amazon.identity.auth.device.api), which is not
// in this tree. Smallest version for the ad client (ads part); the screensaver part owns this package.
package com.amazon.identity.auth.device.api;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Opens a plain connection; no token is attached, the stand-in servers ask for none. */
public final class AuthenticatedURLConnection {
    private AuthenticatedURLConnection() {
    }

    public static HttpURLConnection openConnection(URL url, AuthenticationMethod method)
            throws IOException {
        Log.d("Stub", "AuthenticatedURLConnection.openConnection " + url + " account="
                + method.getAccount() + " type=" + method.getType());
        return (HttpURLConnection) url.openConnection();
    }
}
