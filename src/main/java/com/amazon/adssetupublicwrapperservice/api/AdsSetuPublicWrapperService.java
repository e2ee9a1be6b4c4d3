/*
 * Declares the GetAdsByPlacements call in two forms: a blocking one that returns the response or
 * throws, and an async one that reports its outcome through a ResultHandler.
 */
package com.amazon.adssetupublicwrapperservice.api;

import com.amazon.CoralAndroidClient.ClientBase.ResultHandler;
import com.amazon.CoralAndroidClient.Exception.CoralException;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.adssetuservice.GetAdsByPlacementsRequest;
import com.amazon.adssetuservice.GetAdsByPlacementsResponse;

public interface AdsSetuPublicWrapperService {

  public GetAdsByPlacementsResponse getAdsByPlacements(GetAdsByPlacementsRequest input)
      throws NativeException, CoralException;

  public void getAdsByPlacementsAsync(
      GetAdsByPlacementsRequest input, ResultHandler resultHandler);
}
