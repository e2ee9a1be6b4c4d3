package com.amazon.alexa.datastore.client.intf;

import android.util.Log;

import com.amazon.alexa.datastore.client.callback.CreateNamespaceResultCallback;

/**
 * Wrapper class to implement CreateNamespaceResultCallback. Handles Java->Rust callbacks.
 *
 * This class encapsulates the native function on_success to handle successful create namespace operation
 */
public class CreateNamespaceResultCallbackNative extends AbstractNativeCallback implements CreateNamespaceResultCallback {
    private static final String TAG = "RustDataStoreClient_" + CreateNamespaceResultCallbackNative.class.getName();

    /**
     * Package-private: instances are created only from this package, with a native handle.
     */
    CreateNamespaceResultCallbackNative(long handlePtr) {
        super(handlePtr);
    }

    /**
     * Synchronized per instance, so native calls for this handle never run concurrently.
     */
    public native synchronized void on_success(long handlePtr, int requestId);

    /**
     * Function called after create namespace operation is successful
     *
     * @param requestId
     */
    public void onSuccess(int requestId) {
        // Forwards the requestId unchanged to the native handler for mHandlePtr.
        Log.d(TAG, "Successfully got object, calling native function " + this.mHandlePtr);
        this.on_success(this.mHandlePtr, requestId);
    }
}
