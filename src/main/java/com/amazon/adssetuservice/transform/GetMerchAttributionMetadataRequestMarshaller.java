/*
 * Serializes a GetMerchAttributionMetadataRequest with the injected Gson and wraps it in a
 * ClientRequest named for the GetMerchAttributionMetadata operation.
 */
package com.amazon.adssetuservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientRequest;
import com.amazon.CoralAndroidClient.ClientBase.Marshaller;
import com.amazon.adssetuservice.GetMerchAttributionMetadataRequest;
import com.google.gson.Gson;

public class GetMerchAttributionMetadataRequestMarshaller implements Marshaller<GetMerchAttributionMetadataRequest> {
    private final Gson gson;

    private GetMerchAttributionMetadataRequestMarshaller() {
        gson = null;
    }

    public GetMerchAttributionMetadataRequestMarshaller(Gson gson) {
        this.gson = gson;
    }

    public ClientRequest marshal(GetMerchAttributionMetadataRequest modeledInput) {
        String body = null;
        // A null request is sent with a null body, skipping serialization altogether.
        if (null != modeledInput) {
            body = gson.toJson(modeledInput);
        }

        return new ClientRequest("com.amazon.adssetuservice.AdsSetuService.GetMerchAttributionMetadata", body);
    }
}
