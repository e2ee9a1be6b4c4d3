package com.amazon.alexa.datastore.packagemanager.client.callbacks;

import com.amazon.alexa.datastore.packagemanager.model.Resource;

/**
 * Callback method interface for getting the data of a resource in the package.
 *
 */
public interface GetResourceCallback extends PackageManagerFailureCallback {

  /**
   * When the content is successfully returned for the content resource, this callback method will be called.
   *
   * @param resource data of the data resource found
   * @param traceId the unique identifier of the request
   */
  public void onSuccess(Resource resource, int traceId);

}
