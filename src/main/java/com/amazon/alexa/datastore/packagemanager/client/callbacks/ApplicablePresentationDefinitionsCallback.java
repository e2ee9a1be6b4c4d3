package com.amazon.alexa.datastore.packagemanager.client.callbacks;

import java.util.List;

/**
 * Gets the URIs of the presentation definitions of a package that apply to the device.
 */
public interface ApplicablePresentationDefinitionsCallback extends PackageManagerFailureCallback {
    void onSuccess(List<String> presentations, int traceId);
}
