/*
 * Implements the service by handing each request to ClientBase along with a marshaller and
 * unmarshaller built from one shared Gson, so outgoing requests and incoming responses use the
 * same serialization settings. The blocking and async paths differ only in which ClientBase method
 * they call.
 */
package com.amazon.adssetupublicwrapperservice.api;

import com.amazon.CoralAndroidClient.ClientBase.ClientBase;
import com.amazon.CoralAndroidClient.ClientBase.ResultHandler;
import com.amazon.CoralAndroidClient.Exception.CoralException;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.CoralAndroidClient.GsonAdapters.ByteBufferToBase64TypeAdapter;
import com.amazon.adssetupublicwrapperservice.transform.GetAdsByPlacementsActivityUnmarshaller;
import com.amazon.adssetupublicwrapperservice.transform.GetAdsByPlacementsRequestMarshaller;
import com.amazon.adssetuservice.GetAdsByPlacementsRequest;
import com.amazon.adssetuservice.GetAdsByPlacementsResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.ByteBuffer;

public class AdsSetuPublicWrapperServiceClientImp
    extends ClientBase
    implements AdsSetuPublicWrapperService {

  private final Gson gson;

  public AdsSetuPublicWrapperServiceClientImp() {
    this(null);
  }

  public AdsSetuPublicWrapperServiceClientImp(Gson gson) {
    // A caller-supplied Gson replaces the default entirely, so it does not get the ByteBuffer
    // adapter unless it was registered by the caller.
    this.gson = (gson == null) ? this.createDefaultGson() : gson;
  }

  @Override
  public GetAdsByPlacementsResponse getAdsByPlacements(GetAdsByPlacementsRequest input)
      throws NativeException, CoralException {
    // A fresh marshaller and unmarshaller are built on each call; they hold only the shared Gson,
    // so nothing carries over between calls.
    return (GetAdsByPlacementsResponse)invoke(
        input,
        new GetAdsByPlacementsRequestMarshaller(gson),
        new GetAdsByPlacementsActivityUnmarshaller(gson),
        null);
  }

  @Override
  public void getAdsByPlacementsAsync(
      GetAdsByPlacementsRequest input, ResultHandler resultHandler) {
    this.invokeAsync(
        input,
        new GetAdsByPlacementsRequestMarshaller(gson),
        new GetAdsByPlacementsActivityUnmarshaller(gson),
        resultHandler);
  }

  private Gson createDefaultGson() {
    // Hierarchy registration routes ByteBuffer and any of its subclasses through
    // ByteBufferToBase64TypeAdapter in both directions.
    return new GsonBuilder()
        .registerTypeHierarchyAdapter(ByteBuffer.class, new ByteBufferToBase64TypeAdapter())
        .create();
  }
}
