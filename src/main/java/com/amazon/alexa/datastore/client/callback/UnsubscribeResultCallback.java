package com.amazon.alexa.datastore.client.callback;

import com.amazon.alexa.datastore.client.error.DataStoreError;

/**
 * Unsubscribe results carry no requestId, unlike the other result callbacks.
 */
public interface UnsubscribeResultCallback {
    /**
     * Called when Unsubscribe operation is successfully completed.
     * Note that after this callback is called, caller must release all data stores.
     */
    void onSuccess();

    /**
     * Called if due to an error in Unsubscribe operation
     * @param error DataStore Error object containing error code and message
     */
    void onFailure(DataStoreError error);
}
