package com.amazon.alexa.datastore.packagemanager.client.callbacks;

/**
 * Gets whether a package is installed.
 */
public interface IsInstalledCallback extends PackageManagerFailureCallback {
    void onSuccess(boolean installed, int traceId);
}
