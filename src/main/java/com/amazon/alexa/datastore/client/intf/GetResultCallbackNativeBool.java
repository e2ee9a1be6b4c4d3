package com.amazon.alexa.datastore.client.intf;

import android.util.Log;

import com.amazon.alexa.datastore.client.callback.GetResultCallback;

/**
 * Wrapper class to implement GetResultCallback. Handles Java->Rust callbacks.
 *
 * This class encapsulates the native function call to handle successful get
 * operation
 */
public class GetResultCallbackNativeBool extends AbstractNativeCallback implements GetResultCallback<Boolean> {
    private static final String TAG = "RustDataStoreClient_" + GetResultCallbackNativeBool.class.getName();

    /**
     * Package-private: instances are created only from this package, with a native handle.
     */
    GetResultCallbackNativeBool(long handlePtr) {
        super(handlePtr);
    }

    /**
     * Takes a primitive boolean, so the boxed value is unboxed before the call.
     */
    public native synchronized void on_success(long handlePtr, boolean value, int requestId);

    /**
     * Function called after get operation is successful
     *
     * @param value Value of type boolean returned from get operation
     * @param requestId
     */
    public void onSuccess(Boolean value, int requestId) {
        Log.d(TAG, "Successfully got object, calling native function " + this.mHandlePtr);
        // Precondition: value must be non-null. Auto-unboxing a null Boolean throws
        // NullPointerException.
        this.on_success(this.mHandlePtr, value, requestId);
    }
}
