package com.amazon.alexa.datastore.packagemanager.client.callbacks;

/**
 * Told that a package-state subscription ended.
 */
public interface UnsubscribeResultCallback extends PackageManagerFailureCallback {
    void onSuccess(int traceId);
}
