package com.amazon.alexa.datastore.packagemanager.client.callbacks;

import com.amazon.alexa.datastore.packagemanager.client.PackageManagerClient;
import com.amazon.alexa.datastore.packagemanager.model.error.PackageManagerError;

/**
 * This interface is used for handling service connection replies between the service
 * and the client library
 *
 */
public interface PackageManagerConnectionCallback {

    /**
     * Method will be called when the client library is connected with the data store
     * package manager service
     *
     * @param client contains all the operations that can be performed on the given packages
     */
    void onConnect(PackageManagerClient client);

    /**
     * Callback to notify when there are process failures between the service
     * and the client library
     *
     * @param packageManagerError err in the form of a error message
     */
    void onFailure(PackageManagerError packageManagerError);

}
