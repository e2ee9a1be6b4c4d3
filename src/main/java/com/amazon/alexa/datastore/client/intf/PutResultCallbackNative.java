package com.amazon.alexa.datastore.client.intf;

import android.util.Log;

import com.amazon.alexa.datastore.client.callback.PutResultCallback;

/**
 * Wrapper class to implement PutResultCallback. Handles Java->Rust callbacks.
 *
 * This class encapsulates the native function call to handle successful put operation
 */
public class PutResultCallbackNative extends AbstractNativeCallback implements PutResultCallback {
    private static final String TAG = "RustDataStoreClient_" + PutResultCallbackNative.class.getName();

    /**
     * Package-private: instances are created only from this package, with a native handle.
     */
    PutResultCallbackNative(long handlePtr) {
        super(handlePtr);
    }

    /**
     * Takes only the handle. Native code receives no requestId for a put.
     */
    public native synchronized void on_success(long handlePtr);

    /**
     * Function called after put operation is successful
     */
    public void onSuccess(int requestId) {
        Log.d(TAG, "Successfully put object, calling native function " + this.mHandlePtr);
        // Passes just the handle. The requestId argument is not forwarded.
        this.on_success(this.mHandlePtr);
    }
}
