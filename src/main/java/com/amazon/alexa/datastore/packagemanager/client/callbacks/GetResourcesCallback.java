package com.amazon.alexa.datastore.packagemanager.client.callbacks;

import com.amazon.alexa.datastore.packagemanager.model.Resource;

import java.util.List;

/**
 * Callback method interface for getting the resources in a package.
 *
 */
public interface GetResourcesCallback extends PackageManagerFailureCallback {

  /**
   * When the resources of the package is successfully returned for the package manager service, this callback method will be called.
   *
   * @param resources resources of the given package
   * @param traceId the unique identifier of the request
   */
  public void onSuccess(List<Resource> resources, int traceId);

}
