package com.amazon.alexa.datastore.client.intf;

import android.util.Log;

import com.amazon.alexa.datastore.client.callback.RemoveResultCallback;

/**
 * Wrapper class to implement RemoveResultCallback. Handles Java->Rust callbacks.
 *
 * This class encapsulates the native function call to handle successful remove operation
 */
public class RemoveResultCallbackNative extends AbstractNativeCallback implements RemoveResultCallback {
    private static final String TAG = "RustDataStoreClient_" + RemoveResultCallbackNative.class.getName();
    
    /**
     * Package-private: instances are created only from this package, with a native handle.
     */
    RemoveResultCallbackNative(long handlePtr) {
        super(handlePtr);
    }

    /**
     * Synchronized per instance, so native calls for this handle never run concurrently.
     */
    public native synchronized void on_success(long handlePtr, int requestId);

    /**
     * Function called after removal of data is successful
     * @param requestId
     */
    public void onSuccess(int requestId) {
        Log.d(TAG, "Successfully removed object, calling native function " + this.mHandlePtr);
        // Forwards the requestId unchanged to the native handler for mHandlePtr.
        this.on_success(this.mHandlePtr, requestId);
    }
}
