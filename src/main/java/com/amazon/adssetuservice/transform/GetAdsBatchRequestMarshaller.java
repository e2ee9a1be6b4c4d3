/*
 * Serializes a GetAdsBatchRequest to JSON with the supplied Gson and wraps it in a ClientRequest
 * carrying the GetAdsBatch operation name.
 */
package com.amazon.adssetuservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientRequest;
import com.amazon.CoralAndroidClient.ClientBase.Marshaller;
import com.amazon.adssetuservice.GetAdsBatchRequest;
import com.google.gson.Gson;

public class GetAdsBatchRequestMarshaller implements Marshaller<GetAdsBatchRequest> {

    private final Gson gson;

    @SuppressWarnings("unused")
    private GetAdsBatchRequestMarshaller() {
        this.gson = null;
    }

    public GetAdsBatchRequestMarshaller(Gson gson) {
        this.gson = gson;
    }

    @Override
    public ClientRequest marshal(GetAdsBatchRequest getAdsBatchRequest) {

        String requestBody = null;
        // A null request produces a null body instead of failing, and the operation name is still
        // attached.
        if (getAdsBatchRequest != null) {
            // Serialization uses the client's Gson adapters, including its ByteBuffer handling.
            requestBody = gson.toJson(getAdsBatchRequest);
        }

        return new ClientRequest("com.amazon.adssetuservice.AdsSetuService.GetAdsBatch",
            requestBody);
    }

}
