/*
 * Implements the ad service interface on top of the inherited ClientBase invoke and invokeAsync
 * calls. Each operation builds a fresh request marshaller and response unmarshaller for that
 * operation, both given the client's single Gson instance, and passes them with the request to
 * invoke or invokeAsync. Blocking methods pass a null handler and cast the returned output to the
 * operation's response type. Async methods pass the caller's handler and return nothing. The Gson
 * instance, fixed at construction, is the only state kept across calls.
 */
package com.amazon.adssetuservice.api;

import com.amazon.CoralAndroidClient.ClientBase.ClientBase;
import com.amazon.CoralAndroidClient.ClientBase.ResultHandler;
import com.amazon.CoralAndroidClient.Exception.CoralException;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.CoralAndroidClient.GsonAdapters.ByteBufferToBase64TypeAdapter;
import com.amazon.adssetuservice.GetAdCarouselsRequest;
import com.amazon.adssetuservice.GetAdCarouselsResponse;
import com.amazon.adssetuservice.GetAdsBatchRequest;
import com.amazon.adssetuservice.GetAdsBatchResponse;
import com.amazon.adssetuservice.GetAdsByPlacementsRequest;
import com.amazon.adssetuservice.GetAdsByPlacementsResponse;
import com.amazon.adssetuservice.GetAdsMetadataRequest;
import com.amazon.adssetuservice.GetAdsMetadataResponse;
import com.amazon.adssetuservice.GetScreenAdsRequest;
import com.amazon.adssetuservice.GetScreenAdsResponse;
import com.amazon.adssetuservice.transform.GetAdCarouselsActivityUnmarshaller;
import com.amazon.adssetuservice.transform.GetAdCarouselsRequestMarshaller;
import com.amazon.adssetuservice.transform.GetAdsBatchActivityUnmarshaller;
import com.amazon.adssetuservice.transform.GetAdsBatchRequestMarshaller;
import com.amazon.adssetuservice.transform.GetAdsByPlacementsActivityUnmarshaller;
import com.amazon.adssetuservice.transform.GetAdsByPlacementsRequestMarshaller;
import com.amazon.adssetuservice.transform.GetAdsMetadataActivityUnmarshaller;
import com.amazon.adssetuservice.transform.GetAdsMetadataRequestMarshaller;
import com.amazon.adssetuservice.transform.GetScreenAdsActivityUnmarshaller;
import com.amazon.adssetuservice.transform.GetScreenAdsRequestMarshaller;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.ByteBuffer;

public class AdsSetuServiceClientImp extends ClientBase implements AdsSetuService {

    /**
     * Shared by every marshaller and unmarshaller this client creates, so its registered adapters
     * decide the JSON shape of all five operations' requests and responses.
     */
    private final Gson gson;

    /**
     * Same as passing null to the other constructor, which yields the Gson built by
     * createDefaultGson.
     */
    public AdsSetuServiceClientImp() {
        this(null);
    }

    public AdsSetuServiceClientImp(Gson gson) {
        // A caller-supplied Gson replaces the default wholesale, so it must register its own
        // ByteBuffer adapter if the request or response types carry ByteBuffer fields.
        this.gson = gson != null ? gson : createDefaultGson();
    }

    @Override
    public GetAdCarouselsResponse getAdCarousels(GetAdCarouselsRequest requestData)
        throws NativeException, CoralException {

        // A null handler marks this as the blocking path. The cast relies on
        // GetAdCarouselsActivityUnmarshaller, which deserializes into GetAdCarouselsResponse;
        // pairing it with another operation's unmarshaller would surface here as a
        // ClassCastException.
        return (GetAdCarouselsResponse) invoke(requestData,
            new GetAdCarouselsRequestMarshaller(gson),
            new GetAdCarouselsActivityUnmarshaller(gson),
            null);
    }

    @Override
    public void getAdCarouselsAsync(GetAdCarouselsRequest requestData,
        ResultHandler completionHandler) {

        // A new marshaller and unmarshaller are created on each call, so concurrent calls share
        // only gson. completionHandler is handed to invokeAsync in place of a return value.
        invokeAsync(requestData,
            new GetAdCarouselsRequestMarshaller(gson),
            new GetAdCarouselsActivityUnmarshaller(gson),
            completionHandler);
    }

    @Override
    public GetAdsBatchResponse getAdsBatch(GetAdsBatchRequest requestData)
        throws NativeException, CoralException {

        // Same blocking pattern, paired with the GetAdsBatch marshaller and unmarshaller; mixing
        // classes from different operations would break this cast.
        return (GetAdsBatchResponse) invoke(requestData,
            new GetAdsBatchRequestMarshaller(gson),
            new GetAdsBatchActivityUnmarshaller(gson),
            null);
    }

    @Override
    public void getAdsBatchAsync(GetAdsBatchRequest requestData,
        ResultHandler completionHandler) {

        invokeAsync(requestData,
            new GetAdsBatchRequestMarshaller(gson),
            new GetAdsBatchActivityUnmarshaller(gson),
            completionHandler);
    }

    @Override
    public GetAdsByPlacementsResponse getAdsByPlacements(GetAdsByPlacementsRequest requestData)
        throws NativeException, CoralException {

        return (GetAdsByPlacementsResponse) invoke(requestData,
            new GetAdsByPlacementsRequestMarshaller(gson),
            new GetAdsByPlacementsActivityUnmarshaller(gson),
            null);
    }

    @Override
    public void getAdsByPlacementsAsync(GetAdsByPlacementsRequest requestData,
        ResultHandler completionHandler) {

        invokeAsync(requestData,
            new GetAdsByPlacementsRequestMarshaller(gson),
            new GetAdsByPlacementsActivityUnmarshaller(gson),
            completionHandler);
    }

    @Override
    public GetAdsMetadataResponse getAdsMetadata(GetAdsMetadataRequest requestData)
        throws NativeException, CoralException {

        return (GetAdsMetadataResponse) invoke(requestData,
            new GetAdsMetadataRequestMarshaller(gson),
            new GetAdsMetadataActivityUnmarshaller(gson),
            null);
    }

    @Override
    public void getAdsMetadataAsync(GetAdsMetadataRequest requestData,
        ResultHandler completionHandler) {

        invokeAsync(requestData,
            new GetAdsMetadataRequestMarshaller(gson),
            new GetAdsMetadataActivityUnmarshaller(gson),
            completionHandler);
    }

    @Override
    public GetScreenAdsResponse getScreenAds(GetScreenAdsRequest requestData)
        throws NativeException, CoralException {

        return (GetScreenAdsResponse) invoke(requestData,
            new GetScreenAdsRequestMarshaller(gson),
            new GetScreenAdsActivityUnmarshaller(gson),
            null);
    }

    @Override
    public void getScreenAdsAsync(GetScreenAdsRequest requestData,
        ResultHandler completionHandler) {

        invokeAsync(requestData,
            new GetScreenAdsRequestMarshaller(gson),
            new GetScreenAdsActivityUnmarshaller(gson),
            completionHandler);
    }

    private Gson createDefaultGson() {
        // Registering a type hierarchy adapter makes it apply to ByteBuffer subclasses too, such
        // as the buffers ByteBuffer.allocate returns, which a plain adapter for ByteBuffer alone
        // would not match.
        return new GsonBuilder()
            .registerTypeHierarchyAdapter(ByteBuffer.class, new ByteBufferToBase64TypeAdapter())
            .create();
    }

}
