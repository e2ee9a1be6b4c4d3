/*
 * Parses what comes back from the GetAds call. A success body goes through the injected Gson into
 * a GetAdsResponse, and an error body is read with org.json for its __type code and optional
 * message, which choose the exception to return. Any parsing failure reaches the caller as
 * NativeException.
 */
package com.amazon.adssetuservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Unmarshaller;
import com.amazon.CoralAndroidClient.Exception.CoralException;
import com.amazon.CoralAndroidClient.Exception.CoralUnknownException;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.adssetuservice.AccessForbiddenException;
import com.amazon.adssetuservice.DependencyException;
import com.amazon.adssetuservice.GetAdsResponse;
import com.amazon.adssetuservice.InternalServiceException;
import com.amazon.adssetuservice.InvalidRequestException;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAdsActivityUnmarshaller implements Unmarshaller {
    private final Gson gson;

    /**
     * Private no-argument constructor; it stays unused from outside, so a Gson must always be
     * passed in.
     */
    private GetAdsActivityUnmarshaller() {
        gson = null;
    }

    public GetAdsActivityUnmarshaller(Gson gson) {
        this.gson = gson;
    }

    public ClientOutput UnmarshalOutput(String responseBody) throws NativeException {
        try {
            // Every Exception from Gson is caught here, so callers only have to handle
            // NativeException.
            return gson.fromJson(responseBody, GetAdsResponse.class);
        }
        catch (Exception e) {
            throw new NativeException(e);
        }
    }

    public CoralException UnmarshalException(String errorResponseBody) throws NativeException {
        try {
            // A body that is not a JSON object, or one with no __type key, throws JSONException
            // and ends in the catch below.
            JSONObject jsonResponse = new JSONObject(errorResponseBody);
            String errorCode = jsonResponse.getString("__type");
            String errorMessage = "";
            if (jsonResponse.has("message")) {
                errorMessage = jsonResponse.getString("message");
            }

            // Codes are matched by suffix in this order: dependency, internal service, access
            // forbidden, invalid request; the first that matches wins.
            if (errorCode.endsWith("DependencyException")) {
                return new DependencyException(errorMessage);
            }

            if (errorCode.endsWith("InternalServiceException")) {
                return new InternalServiceException(errorMessage);
            }

            if (errorCode.endsWith("AccessForbiddenException")) {
                return new AccessForbiddenException(errorMessage);
            }

            if (errorCode.endsWith("InvalidRequestException")) {
                return new InvalidRequestException(errorMessage);
            }

            // Unmatched codes become an unknown exception that carries both the code and the
            // untouched error body.
            return new CoralUnknownException(errorCode, errorResponseBody);
        }
        catch (JSONException e) {
            throw new NativeException(e);
        }
    }
}
