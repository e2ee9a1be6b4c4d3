package com.amazon.alexa.datastore.packagemanager.client.callbacks;

import com.amazon.alexa.datastore.packagemanager.model.error.PackageManagerError;

/**
 * Interface for handling service failure process replies between the service
 * and the client library
 *
 */
public interface PackageManagerFailureCallback {

    /**
     * Callback to notify when there are process failure between the service
     * and the client library
     *
     * @param packageManagerError error reason
     * @param traceId the unique identifier of the request
     */
    public void onFailure(PackageManagerError packageManagerError, int traceId);


}
