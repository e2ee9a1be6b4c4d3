package com.amazon.alexa.datastore.packagemanager.client.callbacks;

import com.amazon.alexa.datastore.packagemanager.model.Manifest;

/**
 * Callback method interface for getting the manifest.
 *
 */
public interface GetManifestCallback extends PackageManagerFailureCallback {

  /**
   * When the manifest is successfully returned for the package manager service, this callback method will be called.
   *
   * @param manifest manifest of the package that was installed
   * @param traceId the unique identifier of the request
   */
  public void onSuccess(Manifest manifest, int traceId);

}
