package com.amazon.alexa.datastore.client.intf;

import android.util.Log;

import com.amazon.alexa.datastore.client.callback.ContainsResultCallback;

/**
 * Wrapper class to implement ContainsResultCallback. Handles Java->Rust callbacks.
 *
 * This class encapsulates the native function on_success to handle successful key search
 */
public class ContainsResultCallbackNative extends AbstractNativeCallback implements ContainsResultCallback {
    private static final String TAG = "RustDataStoreClient_" + ContainsResultCallbackNative.class.getName();

    /**
     * Package-private: instances are created only from this package, with a native handle.
     */
    ContainsResultCallbackNative(long handlePtr) {
        super(handlePtr);
    }

    /**
     * Synchronized per instance, so success and failure calls into native code for this handle are
     * serialized.
     */
    public native synchronized void on_success(long handlePtr, boolean isPresent, int requestId);

    /**
     * Function called after key search is successful
     * @param isPresent Result of search operation
     * @param requestId
     */
    public void onSuccess(boolean isPresent, int requestId) {
        // Forwards the lookup result and requestId unchanged to the native handler for mHandlePtr.
        Log.d(TAG, "Successfully got object, calling native function " + this.mHandlePtr);
        this.on_success(this.mHandlePtr, isPresent, requestId);
    }
}
