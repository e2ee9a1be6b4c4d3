/*
 * Declares five remote ad operations, each offered in two forms that share one request type. The
 * blocking form returns the typed response or throws NativeException or CoralException. The Async
 * form takes a ResultHandler, returns nothing and declares no checked exceptions.
 */
package com.amazon.adssetuservice.api;

import com.amazon.CoralAndroidClient.ClientBase.ResultHandler;
import com.amazon.CoralAndroidClient.Exception.CoralException;
import com.amazon.CoralAndroidClient.Exception.NativeException;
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

public interface AdsSetuService {

    /**
     * Blocking form: the calling thread waits for the typed response, and failures arrive as the
     * two declared exception types rather than through a handler.
     */
    GetAdCarouselsResponse getAdCarousels(GetAdCarouselsRequest requestData)
        throws NativeException, CoralException;
    
    /**
     * Async form of the call above; it returns void and throws nothing checked, so completion and
     * failure can reach the caller only through completionHandler.
     */
    void getAdCarouselsAsync(GetAdCarouselsRequest requestData, ResultHandler completionHandler);

    
    GetAdsBatchResponse getAdsBatch(GetAdsBatchRequest requestData)
        throws NativeException, CoralException;
    
    void getAdsBatchAsync(GetAdsBatchRequest requestData, ResultHandler completionHandler);

    
    GetAdsByPlacementsResponse getAdsByPlacements(GetAdsByPlacementsRequest requestData)
        throws NativeException, CoralException;
    
    void getAdsByPlacementsAsync(GetAdsByPlacementsRequest requestData, ResultHandler completionHandler);

    
    GetAdsMetadataResponse getAdsMetadata(GetAdsMetadataRequest requestData)
        throws NativeException, CoralException;
    
    void getAdsMetadataAsync(GetAdsMetadataRequest requestData, ResultHandler completionHandler);

    
    GetScreenAdsResponse getScreenAds(GetScreenAdsRequest requestData)
        throws NativeException, CoralException;
    
    void getScreenAdsAsync(GetScreenAdsRequest requestData, ResultHandler completionHandler);

    
}
