package com.amazon.alexa.datastore.client.callback;

import com.amazon.alexa.datastore.client.error.DataStoreError;

/**
 * Reports the outcome of a remove. The requestId identifies the call.
 */
public interface RemoveResultCallback {
    /**
     * Called when Remove operation is successfully completed.
     * @param requestId
     */
    void onSuccess(int requestId);

    /**
     * Called if due to an error in removing the data
     * @param error DataStore Error object contain code and error message
     * @param requestId
     */
    void onFailure(DataStoreError error, int requestId);
}
