/*
 * Serializes a GetScreenAdsRequest to JSON with the supplied Gson and wraps it in a ClientRequest
 * carrying the GetScreenAds operation name.
 */
package com.amazon.adssetuservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientRequest;
import com.amazon.CoralAndroidClient.ClientBase.Marshaller;
import com.amazon.adssetuservice.GetScreenAdsRequest;
import com.google.gson.Gson;

public class GetScreenAdsRequestMarshaller implements Marshaller<GetScreenAdsRequest> {

    private final Gson gson;

    @SuppressWarnings("unused")
    private GetScreenAdsRequestMarshaller() {
        this.gson = null;
    }

    public GetScreenAdsRequestMarshaller(Gson gson) {
        this.gson = gson;
    }

    @Override
    public ClientRequest marshal(GetScreenAdsRequest getScreenAdsRequest) {

        String requestBody = null;
        // A null request leaves the body null instead of failing, and the operation name is still
        // attached.
        if (getScreenAdsRequest != null) {
            // Serialization uses the client's Gson adapters, including ByteBuffer handling.
            requestBody = gson.toJson(getScreenAdsRequest);
        }

        return new ClientRequest("com.amazon.adssetuservice.AdsSetuService.GetScreenAds",
            requestBody);
    }

}
