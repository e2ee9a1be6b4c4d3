package com.amazon.alexa.datastore.client.callback;

import com.amazon.alexa.datastore.client.error.DataStoreError;

/**
 * Typed result of a get. T is the value type a given implementation delivers.
 */
public interface GetResultCallback<T> {
    /**
     * Called when Get operation is successfully completed. It passes the requested value as a parameter
     * as well.
     *
     * @param value Value which is retrieved from get operation
     * @param requestId
     */
    void onSuccess(T value, int requestId);

    /**
     * Called if due to an error in retrieving operation
     * @param error DataStoreError object containing error code and message
     * @param requestId
     */
    void onFailure(DataStoreError error, int requestId);
}
