package com.amazon.alexa.datastore.packagemanager.client.callbacks;

import com.amazon.alexa.datastore.packagemanager.model.state.PackageInstallationState;

/**
 * Callback method interface for getting the state of a package.
 *
 */
public interface GetStateCallback extends PackageManagerFailureCallback {

  /**
   * When the state of the package is successfully returned, this callback method will be called.
   *
   * @param state state of the package
   * @param traceId the unique identifier of the request
   */
  public void onSuccess(PackageInstallationState state, int traceId);

}
