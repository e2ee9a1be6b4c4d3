package com.amazon.alexa.datastore.client.intf;

import android.util.Log;

import com.amazon.alexa.datastore.client.callback.UnsubscribeResultCallback;
import com.amazon.alexa.datastore.client.error.DataStoreError;

/**
 * Wrapper class to implement UnsubscribeResultCallback. Handles Java->Rust callbacks.
 *
 * This class encapsulates the native function call to handle successful or failure unsubscribe
 */
public class UnsubscribeCallbackNative extends AbstractNativeCallback implements UnsubscribeResultCallback {
    private static final String TAG = "RustDataStoreClient_" + UnsubscribeCallbackNative.class.getName();

    UnsubscribeCallbackNative(long handlePtr) {
        super(handlePtr);
    }

    /**
     * Takes only the handle, because unsubscribe results carry no requestId.
     */
    public native synchronized void on_success(long handlePtr);

    /**
     * Function called on unsubscribe success
     */
    public void onSuccess() {
        Log.d(TAG, "Unsubscribe was successful for handle: " + this.mHandlePtr);
        this.on_success(this.mHandlePtr);
    }

    /**
     * Overloads the inherited on_failure and omits the requestId, matching the unsubscribe
     * interface.
     */
    public native synchronized void on_failure(long handlePtr, DataStoreError err);

    /**
     * Function called on unsubscribe failure
     */
    public void onFailure(DataStoreError err) {
        Log.e(TAG, "Error while unsubscribing : " + err.getErrorCode() + " " + err.getErrorMessage());
        this.on_failure(this.mHandlePtr, err);
    }
}
