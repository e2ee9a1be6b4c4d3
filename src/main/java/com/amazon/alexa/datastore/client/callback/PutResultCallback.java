package com.amazon.alexa.datastore.client.callback;

import com.amazon.alexa.datastore.client.error.DataStoreError;

/**
 * Reports the outcome of a put. The requestId identifies the call.
 */
public interface PutResultCallback {
    /**
     * Called when Put is successfully completed.
     */
    void onSuccess(int requestId);

    /**
     * Called if due to an error in storing the data
     *
     * @param error   DataStore Error object contain code and error message
     * @param requestId
     */
    void onFailure(DataStoreError error, int requestId);
}
