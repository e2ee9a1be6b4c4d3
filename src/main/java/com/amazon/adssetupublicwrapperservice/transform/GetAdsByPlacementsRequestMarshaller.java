/*
 * Converts a GetAdsByPlacementsRequest into a ClientRequest that pairs the fixed operation name
 * with the request serialized as JSON by the supplied Gson.
 */
package com.amazon.adssetupublicwrapperservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientRequest;
import com.amazon.CoralAndroidClient.ClientBase.Marshaller;
import com.amazon.adssetuservice.GetAdsByPlacementsRequest;
import com.google.gson.Gson;

public class GetAdsByPlacementsRequestMarshaller
    implements Marshaller<GetAdsByPlacementsRequest> {

  private final Gson gson;

  private GetAdsByPlacementsRequestMarshaller() {
    this.gson = null;
  }

  public GetAdsByPlacementsRequestMarshaller(Gson gson) {
      this.gson = gson;
  }

  @Override
  public ClientRequest marshal(GetAdsByPlacementsRequest clientInput) {
    // A null request is sent with a null body rather than the JSON text "null" that Gson would
    // produce.
    String jsonInput = (clientInput != null) ? gson.toJson(clientInput) : null;
    return new ClientRequest(
        "com.amazon.adssetupublicwrapperservice.AdsSetuPublicWrapperService.GetAdsByPlacements",
        jsonInput);
  }
}
