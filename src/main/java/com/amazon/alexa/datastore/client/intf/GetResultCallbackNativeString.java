package com.amazon.alexa.datastore.client.intf;

import android.util.Log;

import com.amazon.alexa.datastore.client.callback.GetResultCallback;

/**
 * Wrapper class to implement GetResultCallback. Handles Java->Rust callbacks.
 *
 * This class encapsulates the native function call to handle successful get
 * operation
 */
public class GetResultCallbackNativeString extends AbstractNativeCallback implements GetResultCallback<String> {
    private static final String TAG = "RustDataStoreClient_" + GetResultCallbackNativeString.class.getName();

    /**
     * Package-private: instances are created only from this package, with a native handle.
     */
    GetResultCallbackNativeString(long handlePtr) {
        super(handlePtr);
    }

    /**
     * Synchronized per instance. The String is passed as a reference, and null is not checked
     * here.
     */
    public native synchronized void on_success(long handlePtr, String value, int requestId);

    /**
     * Function called after get operation is successful
     *
     * @param value Value of type string returned from get operation
     * @param requestId
     */
    public void onSuccess(String value, int requestId) {
        Log.d(TAG, "Successfully got object, calling native function " + this.mHandlePtr);
        // Forwards the value and requestId unchanged to the native handler for mHandlePtr.
        this.on_success(this.mHandlePtr, value, requestId);
    }
}
