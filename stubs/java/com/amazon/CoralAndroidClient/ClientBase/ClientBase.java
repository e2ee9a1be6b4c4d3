// Stand-in for the Coral Android RPC client runtime (com.amazon.CoralAndroidClient), which is not
// in this tree: JSON-RPC over HTTP POST, the operation named in the X-Amz-Target header.
package com.amazon.CoralAndroidClient.ClientBase;

import android.util.Log;

import com.amazon.CoralAndroidClient.Connector.HttpURLConnectionFactory;
import com.amazon.CoralAndroidClient.Exception.CoralException;
import com.amazon.CoralAndroidClient.Exception.NativeException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a marshalled request to the endpoint and hands the reply to the unmarshaller: a 2xx body
 * becomes the output, any other status the service exception, which is thrown.
 */
public abstract class ClientBase {
    private static final String TAG = "Stub";

    private URL mEndpoint;
    private int mRequestTimeout;
    private HttpURLConnectionFactory mConnectionFactory;

    public void setEndpoint(String endpoint) throws NativeException {
        Log.d(TAG, "ClientBase.setEndpoint " + endpoint);
        try {
            mEndpoint = new URL(endpoint);
        } catch (MalformedURLException e) {
            throw new NativeException(e);
        }
    }

    public void setRequestTimeout(int timeoutMillis) {
        mRequestTimeout = timeoutMillis;
    }

    public void setHttpURLConnectionFactory(HttpURLConnectionFactory factory) {
        mConnectionFactory = factory;
    }

    protected <T> ClientOutput invoke(T input, Marshaller<T> marshaller, Unmarshaller unmarshaller,
            ResultHandler resultHandler) throws NativeException, CoralException {
        ClientRequest request = marshaller.marshal(input);
        Log.d(TAG, "ClientBase.invoke " + request.getTarget() + " -> " + mEndpoint);
        if (mEndpoint == null) {
            throw new NativeException("No endpoint set");
        }
        HttpURLConnection connection = (mConnectionFactory != null)
                ? mConnectionFactory.create(mEndpoint) : open(mEndpoint);
        int status;
        String reply;
        try {
            connection.setConnectTimeout(mRequestTimeout);
            connection.setReadTimeout(mRequestTimeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("Content-Encoding", "amz-1.0");
            connection.setRequestProperty("X-Amz-Target", request.getTarget());
            byte[] body = (request.getBody() != null ? request.getBody() : "{}")
                    .getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            status = connection.getResponseCode();
            InputStream in = (status >= 200 && status < 300)
                    ? connection.getInputStream() : connection.getErrorStream();
            reply = (in != null) ? read(in) : "";
        } catch (IOException e) {
            throw new NativeException(e);
        } finally {
            connection.disconnect();
        }
        if (status >= 200 && status < 300) {
            ClientOutput output = unmarshaller.UnmarshalOutput(reply);
            if (resultHandler != null) {
                resultHandler.onSuccess(output);
            }
            return output;
        }
        Log.d(TAG, "ClientBase.invoke " + request.getTarget() + " answered " + status);
        throw unmarshaller.UnmarshalException(reply);
    }

    protected <T> void invokeAsync(final T input, final Marshaller<T> marshaller,
            final Unmarshaller unmarshaller, final ResultHandler resultHandler) {
        new Thread(() -> {
            try {
                invoke(input, marshaller, unmarshaller, resultHandler);
            } catch (NativeException | CoralException e) {
                if (resultHandler != null) {
                    resultHandler.onFailure(e);
                }
            }
        }, "CoralClient").start();
    }

    private static HttpURLConnection open(URL url) throws NativeException {
        try {
            return (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            throw new NativeException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = stream.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString(StandardCharsets.UTF_8.name());
        }
    }
}
