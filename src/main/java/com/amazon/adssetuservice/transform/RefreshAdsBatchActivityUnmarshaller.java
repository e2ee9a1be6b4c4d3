/*
 * Parses what comes back from the RefreshAdsBatch call. A success body becomes a
 * RefreshAdsBatchResponse through the injected Gson, with its ad list and error list filled from
 * the JSON; an error body is read for __type and an optional message to choose the exception. Only
 * dependency, internal-service and invalid-request codes are recognized, and any other code
 * becomes an unknown exception.
 */
package com.amazon.adssetuservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Unmarshaller;
import com.amazon.CoralAndroidClient.Exception.CoralException;
import com.amazon.CoralAndroidClient.Exception.CoralUnknownException;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.adssetuservice.DependencyException;
import com.amazon.adssetuservice.InternalServiceException;
import com.amazon.adssetuservice.InvalidRequestException;
import com.amazon.adssetuservice.RefreshAdsBatchResponse;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshAdsBatchActivityUnmarshaller implements Unmarshaller {
    private final Gson gson;

    /**
     * Private, leaving the Gson-taking constructor as the only way to create an instance from
     * outside.
     */
    private RefreshAdsBatchActivityUnmarshaller() {
        gson = null;
    }

    public RefreshAdsBatchActivityUnmarshaller(Gson gson) {
        this.gson = gson;
    }

    public ClientOutput UnmarshalOutput(String responseBody) throws NativeException {
        try {
            // Wraps any Exception raised during mapping in NativeException.
            return gson.fromJson(responseBody, RefreshAdsBatchResponse.class);
        }
        catch (Exception e) {
            throw new NativeException(e);
        }
    }

    public CoralException UnmarshalException(String errorResponseBody) throws NativeException {
        try {
            // A missing __type or a body that is not a JSON object throws JSONException, which the
            // catch below wraps.
            JSONObject jsonResponse = new JSONObject(errorResponseBody);
            String errorCode = jsonResponse.getString("__type");
            String errorMessage = "";
            if (jsonResponse.has("message")) {
                errorMessage = jsonResponse.getString("message");
            }

            // First suffix match wins; for example a.b.InvalidRequestException skips the first two
            // checks and returns the third.
            if (errorCode.endsWith("DependencyException")) {
                return new DependencyException(errorMessage);
            }

            if (errorCode.endsWith("InternalServiceException")) {
                return new InternalServiceException(errorMessage);
            }

            if (errorCode.endsWith("InvalidRequestException")) {
                return new InvalidRequestException(errorMessage);
            }

            // Codes with no match keep the full body in the unknown exception for the caller to
            // inspect.
            return new CoralUnknownException(errorCode, errorResponseBody);
        }
        catch (JSONException e) {
            throw new NativeException(e);
        }
    }
}
