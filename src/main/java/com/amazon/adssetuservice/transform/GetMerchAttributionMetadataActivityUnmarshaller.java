/*
 * Parses what comes back from the GetMerchAttributionMetadata call. A success body is mapped by
 * the injected Gson onto GetMerchAttributionMetadataResponse; an error body is read for its __type
 * and optional message and turned into one of three service exceptions. Unlike the GetAds and
 * GetAdMetadata unmarshallers, it has no branch for access-forbidden codes.
 */
package com.amazon.adssetuservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Unmarshaller;
import com.amazon.CoralAndroidClient.Exception.CoralException;
import com.amazon.CoralAndroidClient.Exception.CoralUnknownException;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.adssetuservice.DependencyException;
import com.amazon.adssetuservice.GetMerchAttributionMetadataResponse;
import com.amazon.adssetuservice.InternalServiceException;
import com.amazon.adssetuservice.InvalidRequestException;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMerchAttributionMetadataActivityUnmarshaller implements Unmarshaller {
    private final Gson gson;

    /**
     * Private no-argument constructor; outside callers must use the public constructor and supply
     * a Gson.
     */
    private GetMerchAttributionMetadataActivityUnmarshaller() {
        gson = null;
    }

    public GetMerchAttributionMetadataActivityUnmarshaller(Gson gson) {
        this.gson = gson;
    }

    public ClientOutput UnmarshalOutput(String responseBody) throws NativeException {
        try {
            // Any Exception thrown while mapping the body is wrapped in NativeException.
            return gson.fromJson(responseBody, GetMerchAttributionMetadataResponse.class);
        }
        catch (Exception e) {
            throw new NativeException(e);
        }
    }

    public CoralException UnmarshalException(String errorResponseBody) throws NativeException {
        try {
            // Throws JSONException when the body is not a JSON object or lacks __type; the catch
            // below wraps it.
            JSONObject jsonResponse = new JSONObject(errorResponseBody);
            String errorCode = jsonResponse.getString("__type");
            String errorMessage = "";
            if (jsonResponse.has("message")) {
                errorMessage = jsonResponse.getString("message");
            }

            // Suffix matching in order; a code ending in AccessForbiddenException matches none of
            // these branches and becomes the unknown exception below.
            if (errorCode.endsWith("DependencyException")) {
                return new DependencyException(errorMessage);
            }

            if (errorCode.endsWith("InternalServiceException")) {
                return new InternalServiceException(errorMessage);
            }

            if (errorCode.endsWith("InvalidRequestException")) {
                return new InvalidRequestException(errorMessage);
            }

            // The fallback keeps the raw error body alongside the code, so callers can still read
            // the full response.
            return new CoralUnknownException(errorCode, errorResponseBody);
        }
        catch (JSONException e) {
            throw new NativeException(e);
        }
    }
}
