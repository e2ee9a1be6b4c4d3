/*
 * Serializes a GetAdsByPlacementsRequest to JSON with the supplied Gson and wraps it in a
 * ClientRequest carrying the GetAdsByPlacements operation name.
 */
package com.amazon.adssetuservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientRequest;
import com.amazon.CoralAndroidClient.ClientBase.Marshaller;
import com.amazon.adssetuservice.GetAdsByPlacementsRequest;
import com.google.gson.Gson;

public class GetAdsByPlacementsRequestMarshaller implements Marshaller<GetAdsByPlacementsRequest> {

    private final Gson gson;

    @SuppressWarnings("unused")
    private GetAdsByPlacementsRequestMarshaller() {
        this.gson = null;
    }

    public GetAdsByPlacementsRequestMarshaller(Gson gson) {
        this.gson = gson;
    }

    @Override
    public ClientRequest marshal(GetAdsByPlacementsRequest getAdsByPlacementsRequest) {

        String requestBody = null;
        // A null request yields a null body rather than an error, and the operation name is still
        // set.
        if (getAdsByPlacementsRequest != null) {
            // Uses the adapters registered on the client's Gson, including ByteBuffer handling.
            requestBody = gson.toJson(getAdsByPlacementsRequest);
        }

        return new ClientRequest("com.amazon.adssetuservice.AdsSetuService.GetAdsByPlacements",
            requestBody);
    }

}
