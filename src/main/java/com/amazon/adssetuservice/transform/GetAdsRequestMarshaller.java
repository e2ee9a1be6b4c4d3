/*
 * Turns a GetAdsRequest into the JSON body of a ClientRequest addressed to the fully qualified
 * GetAds operation name.
 */
package com.amazon.adssetuservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientRequest;
import com.amazon.CoralAndroidClient.ClientBase.Marshaller;
import com.amazon.adssetuservice.GetAdsRequest;
import com.google.gson.Gson;

public class GetAdsRequestMarshaller implements Marshaller<GetAdsRequest> {
    private final Gson gson;

    private GetAdsRequestMarshaller() {
        gson = null;
    }

    public GetAdsRequestMarshaller(Gson gson) {
        this.gson = gson;
    }

    public ClientRequest marshal(GetAdsRequest modeledInput) {
        String body = null;
        // With null input the body stays null instead of holding the serialized text null.
        if (null != modeledInput) {
            body = gson.toJson(modeledInput);
        }

        return new ClientRequest("com.amazon.adssetuservice.AdsSetuService.GetAds", body);
    }
}
