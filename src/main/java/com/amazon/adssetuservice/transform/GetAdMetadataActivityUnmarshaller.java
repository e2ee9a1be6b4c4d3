/*
 * Parses what comes back from the GetAdMetadata call. UnmarshalOutput maps a success body onto
 * GetAdMetadataResponse using the injected Gson, and UnmarshalException reads an error body's
 * __type and optional message to choose one of four service exceptions or an unknown-exception
 * fallback. Parse failures in either path come out as NativeException wrapping the cause.
 */
package com.amazon.adssetuservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Unmarshaller;
import com.amazon.CoralAndroidClient.Exception.CoralException;
import com.amazon.CoralAndroidClient.Exception.CoralUnknownException;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.adssetuservice.AccessForbiddenException;
import com.amazon.adssetuservice.DependencyException;
import com.amazon.adssetuservice.GetAdMetadataResponse;
import com.amazon.adssetuservice.InternalServiceException;
import com.amazon.adssetuservice.InvalidRequestException;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAdMetadataActivityUnmarshaller implements Unmarshaller {
    private final Gson gson;

    /**
     * Private, so code outside the class can only build an instance through the public constructor
     * that takes a Gson.
     */
    private GetAdMetadataActivityUnmarshaller() {
        gson = null;
    }

    public GetAdMetadataActivityUnmarshaller(Gson gson) {
        this.gson = gson;
    }

    /**
     * Catches any Exception from Gson, including malformed JSON or a type mismatch, and rethrows
     * it wrapped in NativeException.
     */
    public ClientOutput UnmarshalOutput(String responseBody) throws NativeException {
        try {
            return gson.fromJson(responseBody, GetAdMetadataResponse.class);
        }
        catch (Exception e) {
            throw new NativeException(e);
        }
    }

    public CoralException UnmarshalException(String errorResponseBody) throws NativeException {
        try {
            // Both the constructor, on text that is not a JSON object, and getString, when __type
            // is absent, throw JSONException, which the catch below wraps.
            JSONObject jsonResponse = new JSONObject(errorResponseBody);
            String errorCode = jsonResponse.getString("__type");
            // Empty default so the exception built below never gets a null message when the body
            // has no message key.
            String errorMessage = "";
            if (jsonResponse.has("message")) {
                errorMessage = jsonResponse.getString("message");
            }

            // Suffix matching lets a qualified code such as a.b.DependencyException map too; the
            // checks run in order and the first match returns.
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

            // Any other code, for example a.b.ThrottlingException, falls back to an unknown
            // exception that keeps the code and the whole raw body.
            return new CoralUnknownException(errorCode, errorResponseBody);
        }
        catch (JSONException e) {
            throw new NativeException(e);
        }
    }
}
