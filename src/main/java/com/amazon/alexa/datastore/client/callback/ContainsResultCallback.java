package com.amazon.alexa.datastore.client.callback;

import com.amazon.alexa.datastore.client.error.DataStoreError;

/**
 * Reports the result of a key lookup. The same requestId is used to match the reply to its call.
 */
public interface ContainsResultCallback {
    /**
     * Called when Contains called is successfully completed. The boolean parameter indicates if the
     * key we are looking for is present in the store or not.
     *
     * @param isPresent Boolean value indicating if key exists or not
     * @param requestId
     */
    void onSuccess(boolean isPresent, int requestId);

    /**
     * Called if due to an error in retrieving operation
     * @param error DataStoreError object containing error code and message
     * @param requestId
     */
    void onFailure(DataStoreError error, int requestId);
}
