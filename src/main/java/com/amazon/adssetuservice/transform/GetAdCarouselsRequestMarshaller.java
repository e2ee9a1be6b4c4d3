/*
 * Serializes a GetAdCarouselsRequest to JSON with the supplied Gson and wraps it in a
 * ClientRequest carrying the GetAdCarousels operation name.
 */
package com.amazon.adssetuservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientRequest;
import com.amazon.CoralAndroidClient.ClientBase.Marshaller;
import com.amazon.adssetuservice.GetAdCarouselsRequest;
import com.google.gson.Gson;

public class GetAdCarouselsRequestMarshaller implements Marshaller<GetAdCarouselsRequest> {

    private final Gson gson;

    @SuppressWarnings("unused")
    private GetAdCarouselsRequestMarshaller() {
        this.gson = null;
    }

    public GetAdCarouselsRequestMarshaller(Gson gson) {
        this.gson = gson;
    }

    @Override
    public ClientRequest marshal(GetAdCarouselsRequest getAdCarouselsRequest) {

        String requestBody = null;
        // A null request gives a null body rather than an error, and the operation name is still
        // set.
        if (getAdCarouselsRequest != null) {
            // Output follows whatever adapters the client's Gson registered, including its
            // ByteBuffer handling.
            requestBody = gson.toJson(getAdCarouselsRequest);
        }

        return new ClientRequest("com.amazon.adssetuservice.AdsSetuService.GetAdCarousels",
            requestBody);
    }

}
