/*
 * Serializes a GetAdsMetadataRequest to JSON with the supplied Gson and wraps it in a
 * ClientRequest carrying the GetAdsMetadata operation name.
 */
package com.amazon.adssetuservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientRequest;
import com.amazon.CoralAndroidClient.ClientBase.Marshaller;
import com.amazon.adssetuservice.GetAdsMetadataRequest;
import com.google.gson.Gson;

public class GetAdsMetadataRequestMarshaller implements Marshaller<GetAdsMetadataRequest> {

    private final Gson gson;

    @SuppressWarnings("unused")
    private GetAdsMetadataRequestMarshaller() {
        this.gson = null;
    }

    public GetAdsMetadataRequestMarshaller(Gson gson) {
        this.gson = gson;
    }

    @Override
    public ClientRequest marshal(GetAdsMetadataRequest getAdsMetadataRequest) {

        String requestBody = null;
        // A null request gives a null body rather than an error, and the operation name is still
        // set.
        if (getAdsMetadataRequest != null) {
            // Output follows whatever adapters the client's Gson has, ByteBuffer handling
            // included.
            requestBody = gson.toJson(getAdsMetadataRequest);
        }

        return new ClientRequest("com.amazon.adssetuservice.AdsSetuService.GetAdsMetadata",
            requestBody);
    }

}
