/*
 * Base for callbacks that keep a native handle and hand it back with each result: onFailure logs
 * the error code and message, then passes the handle, error and request id to the native
 * on_failure.
 */
package com.amazon.alexa.datastore.client.intf;

import android.util.Log;

import com.amazon.alexa.datastore.client.error.DataStoreError;

/**
 * Base class for callbacks that forward results to native code through a native handle.
 */
public abstract class AbstractNativeCallback {
    private static final String TAG = "RustDataStoreClient_" + AbstractNativeCallback.class.getName();

    /**
     * Set once in the constructor; subclasses pass it to their own native methods.
     */
    protected long mHandlePtr;

    AbstractNativeCallback(long handlePtr) {
        Log.d(TAG, "Created Callback for handle " + handlePtr);
        this.mHandlePtr = handlePtr;
    }

    public native synchronized void on_failure(long handlePtr, DataStoreError error, int requestId);

    public void onFailure(DataStoreError error, int requestId) {
        Log.e(TAG, "Error listening result callback: " + error.getErrorCode() + " " + error.getErrorMessage());
        this.on_failure(this.mHandlePtr, error, requestId);
    }
}
