package com.amazon.alexa.datastore.client.intf;

import android.util.Log;

import com.amazon.alexa.datastore.client.callback.GetResultCallback;

/**
 * Wrapper class to implement GetResultCallback. Handles Java->Rust callbacks.
 *
 * This class encapsulates the native function call to handle successful get
 * operation
 */
public class GetResultCallbackNativeInt extends AbstractNativeCallback implements GetResultCallback<Integer> {
    private static final String TAG = "RustDataStoreClient_" + GetResultCallbackNativeInt.class.getName();

    /**
     * Package-private: instances are created only from this package, with a native handle.
     */
    GetResultCallbackNativeInt(long handlePtr) {
        super(handlePtr);
    }

    /**
     * Takes a primitive int, so the boxed value is unboxed before the call.
     */
    public native synchronized void on_success(long handlePtr, int value, int requestId);

    /**
     * Function called after get operation is successful
     *
     * @param value Value of type int returned from get operation
     * @param requestId
     */
    public void onSuccess(Integer value, int requestId) {
        Log.d(TAG, "Successfully got object, calling native function " + this.mHandlePtr);
        // Precondition: value must be non-null. Auto-unboxing a null Integer throws
        // NullPointerException.
        this.on_success(this.mHandlePtr, value, requestId);
    }
}
