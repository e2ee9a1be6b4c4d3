// Stand-in for the Coral Android RPC client runtime (com.amazon.CoralAndroidClient), which is not
// in this tree: JSON-RPC over HTTP POST, the operation named in the X-Amz-Target header.
package com.amazon.CoralAndroidClient.Connector;

import com.amazon.CoralAndroidClient.Exception.NativeException;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/** Opens the connection a call is posted on. */
public interface HttpURLConnectionFactory {
    HttpURLConnection create(URL url) throws NativeException;

    HttpURLConnection create(URL url, Proxy proxy) throws NativeException;
}
