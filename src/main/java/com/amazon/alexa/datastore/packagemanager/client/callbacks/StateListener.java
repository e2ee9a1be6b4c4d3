package com.amazon.alexa.datastore.packagemanager.client.callbacks;

import com.amazon.alexa.datastore.packagemanager.model.PackageURI;

/**
 * Interface to receive state events from the Data Store Package Manager
 *
 */
public interface StateListener extends PackageManagerFailureCallback{

    /**
     * Receive an event for the install start.
     *
     * @param packageURI the URI representing the installation package
     * @param traceId the unique identifier of the request
     */
    public void onInstallStart(PackageURI packageURI, int traceId);

    /**
     * Receive an event for the install success.
     *
     * @param packageURI the URI representing the installation package
     * @param traceId the unique identifier of the request
     */
    public void onInstallSuccess(PackageURI packageURI, int traceId);

    /**
     * Receive an event for install failure.
     *
     * @param packageURI the URI representing the installation package
     * @param traceId the unique identifier of the request
     */
    public void onInstallFailure(PackageURI packageURI, int traceId);

    /**
     * Receive an event for when a package is removed.
     *
     * @param packageURI the URI representing the installation package
     * @param traceId the unique identifier of the request
     */
    public void onRemoved(PackageURI packageURI, int traceId);

}
