/*
 * Turns the service's JSON replies into Java objects: Gson parses a success body into
 * GetAdsByPlacementsResponse, and an error body is mapped by its __type field onto a matching
 * exception. Parse failures on either path are wrapped in NativeException, so callers see one
 * failure type for bad replies.
 */
package com.amazon.adssetupublicwrapperservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Unmarshaller;
import com.amazon.CoralAndroidClient.Exception.CoralException;
import com.amazon.CoralAndroidClient.Exception.CoralUnknownException;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.adssetuservice.AccessForbiddenException;
import com.amazon.adssetuservice.DependencyException;
import com.amazon.adssetuservice.GetAdsByPlacementsResponse;
import com.amazon.adssetuservice.InternalServiceException;
import com.amazon.adssetuservice.InvalidRequestException;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAdsByPlacementsActivityUnmarshaller implements Unmarshaller {

  private final Gson gson;

  private GetAdsByPlacementsActivityUnmarshaller() {
    this.gson = null;
  }

  public GetAdsByPlacementsActivityUnmarshaller(Gson gson) {
      this.gson = gson;
  }

  @Override
  public ClientOutput UnmarshalOutput(String json) throws NativeException {
    try {
      return gson.fromJson(json, GetAdsByPlacementsResponse.class);
    } catch (Exception e) {
      throw new NativeException(e);
    }
  }

  @Override
  public CoralException UnmarshalException(String json) throws NativeException {
    try {
      JSONObject jsonO = new JSONObject(json);
      // getString throws JSONException when __type is absent, which ends in NativeException rather
      // than CoralUnknownException.
      String type = jsonO.getString("__type");
      // A missing message leaves the detail as an empty string, never null.
      String details = "";
      if (jsonO.has("message")) {
        details = jsonO.getString("message");
      }

      // Suffix matching ignores any namespace prefix on the type name; the exception created is
      // the imported adssetuservice DependencyException, not the same-named class in
      // adssetupublicwrapperservice.
      if (type.endsWith("DependencyException")) {
        return new DependencyException(details);
      }

      if (type.endsWith("InternalServiceException")) {
        return new InternalServiceException(details);
      }

      if (type.endsWith("AccessForbiddenException")) {
        return new AccessForbiddenException(details);
      }

      if (type.endsWith("InvalidRequestException")) {
        return new InvalidRequestException(details);
      }

      // Unrecognized types keep both the type name and the full raw JSON, so no part of the reply
      // is lost.
      return new CoralUnknownException(type, json);
    } catch (JSONException e) {
      throw new NativeException(e);
    }
  }
}
