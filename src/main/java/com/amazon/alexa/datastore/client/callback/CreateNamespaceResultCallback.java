package com.amazon.alexa.datastore.client.callback;

import com.amazon.alexa.datastore.client.error.DataStoreError;

/**
 * Reports whether a namespace was created. Each reply carries the requestId of its call.
 */
public interface CreateNamespaceResultCallback {
    /**
     * Called when CreateNamespace is successfully completed.
     * @param requestId
     */
    void onSuccess(int requestId);

    /**
     * Called if due to an error in create namespace operation
     * @param error DataStoreError object containing error code and message
     * @param requestId
     */
    void onFailure(DataStoreError error, int requestId);
}
