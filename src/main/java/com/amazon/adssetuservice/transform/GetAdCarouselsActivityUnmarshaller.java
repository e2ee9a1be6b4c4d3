/*
 * Turns GetAdCarousels response bodies into objects. A success body is deserialized with the
 * shared Gson into GetAdCarouselsResponse. An error body is parsed with org.json and mapped by its
 * __type field to a service exception, which is returned for the caller to throw. Parse failures
 * on either path are rethrown as NativeException.
 */
package com.amazon.adssetuservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Unmarshaller;
import com.amazon.CoralAndroidClient.Exception.CoralException;
import com.amazon.CoralAndroidClient.Exception.CoralUnknownException;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.adssetuservice.DependencyException;
import com.amazon.adssetuservice.GetAdCarouselsResponse;
import com.amazon.adssetuservice.InternalServiceException;
import com.amazon.adssetuservice.InvalidRequestException;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAdCarouselsActivityUnmarshaller implements Unmarshaller {

    private final Gson gson;

    @SuppressWarnings("unused")
    private GetAdCarouselsActivityUnmarshaller() {
        this.gson = null;
    }

    public GetAdCarouselsActivityUnmarshaller(Gson gson) {
        this.gson = gson;
    }

    @Override
    public ClientOutput UnmarshalOutput(String responseBody) throws NativeException {
        try {
            // The broad catch wraps any Gson failure, such as malformed JSON or a field of the
            // wrong type, in NativeException.
            return gson.fromJson(responseBody, GetAdCarouselsResponse.class);
        } catch (Exception e) {
            throw new NativeException(e);
        }
    }

    @Override
    public CoralException UnmarshalException(String responseBody) throws NativeException {
        try {
            JSONObject response = new JSONObject(responseBody);

            // getString throws JSONException when __type is absent, so such an error body ends up
            // as NativeException rather than a mapped error.
            String errorType = response.getString("__type");
            String errorMessage = "";
            if (response.has("message")) {
                errorMessage = response.getString("message");
            }
            // Suffix matching accepts qualified names; for example, x.y.DependencyException maps
            // here. None of the checked suffixes ends another, so the order of the checks does not
            // change the result.
            if (errorType.endsWith("DependencyException")) {
                return new DependencyException(errorMessage);
            }
            if (errorType.endsWith("InternalServiceException")) {
                return new InternalServiceException(errorMessage);
            }
            if (errorType.endsWith("InvalidRequestException")) {
                return new InvalidRequestException(errorMessage);
            }
            
            // Unrecognized types keep both the type name and the full raw body.
            return new CoralUnknownException(errorType, responseBody);
        } catch (JSONException e) {
            throw new NativeException(e);
        }
    }
}
