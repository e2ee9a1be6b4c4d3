package com.amazon.alexa.datastore.client.callback;

import com.amazon.alexa.datastore.client.DataStoreClient;
import com.amazon.alexa.datastore.client.error.DataStoreError;

/**
 * Receives the outcome of binding to the data store service: either a ready client or an error.
 */
public interface ConnectionCallback {
    /**
     * Called when connection to the bound service is successfully established. An implementation of
     * DataStoreClient is passed as a parameter, which encapsulates the ability to perform operations on the data
     * store..
     *
     * @param client An implementation of DataStoreClient interface which can perform operations on
     *               the data store
     */
    void onConnect(DataStoreClient client);

    /**
     * Called if due to an error in connection establishment or the remote service has crashed.
     */
    void onFailure(DataStoreError error);
}
