/*
 * Builds the outgoing GetAdMetadata call by serializing the request with the injected Gson and
 * pairing that body with the fully qualified operation name in a ClientRequest.
 */
package com.amazon.adssetuservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientRequest;
import com.amazon.CoralAndroidClient.ClientBase.Marshaller;
import com.amazon.adssetuservice.GetAdMetadataRequest;
import com.google.gson.Gson;

public class GetAdMetadataRequestMarshaller implements Marshaller<GetAdMetadataRequest> {
    private final Gson gson;

    private GetAdMetadataRequestMarshaller() {
        gson = null;
    }

    public GetAdMetadataRequestMarshaller(Gson gson) {
        this.gson = gson;
    }

    public ClientRequest marshal(GetAdMetadataRequest modeledInput) {
        String body = null;
        // A null input gives a request with a null body instead of the JSON text null.
        if (null != modeledInput) {
            body = gson.toJson(modeledInput);
        }

        return new ClientRequest("com.amazon.adssetuservice.AdsSetuService.GetAdMetadata", body);
    }
}
