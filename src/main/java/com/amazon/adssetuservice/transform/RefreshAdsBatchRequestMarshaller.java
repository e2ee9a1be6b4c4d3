/*
 * Builds the RefreshAdsBatch call by serializing a RefreshAdsBatchRequest, its nested per-part
 * list included, into the body of a ClientRequest.
 */
package com.amazon.adssetuservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientRequest;
import com.amazon.CoralAndroidClient.ClientBase.Marshaller;
import com.amazon.adssetuservice.RefreshAdsBatchRequest;
import com.google.gson.Gson;

public class RefreshAdsBatchRequestMarshaller implements Marshaller<RefreshAdsBatchRequest> {
    private final Gson gson;

    private RefreshAdsBatchRequestMarshaller() {
        gson = null;
    }

    public RefreshAdsBatchRequestMarshaller(Gson gson) {
        this.gson = gson;
    }

    public ClientRequest marshal(RefreshAdsBatchRequest modeledInput) {
        String body = null;
        // A null request leaves the body null, so the call is sent with no serialized payload.
        if (null != modeledInput) {
            body = gson.toJson(modeledInput);
        }

        return new ClientRequest("com.amazon.adssetuservice.AdsSetuService.RefreshAdsBatch", body);
    }
}
