/*
 * Retrofit interface whose two methods target the same path, built from resource version and
 * device platform; they differ only in HTTP verb.
 */
package com.amazon.clouddrive.cdasdk.aps.onboarding;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface APSOnboardingCallsRetrofitBinding {

  @GET("{resourceVersion}/experiences/ftue/model/{devicePlatform}") Single<GetFTUEResponse> getFTUE(
      @Path("resourceVersion") String resourceVersion,
      @Path("devicePlatform") String devicePlatform,
      @QueryMap Map<String, String> queryParameters);

  @POST("{resourceVersion}/experiences/ftue/model/{devicePlatform}")
  Single<DismissFTUEResponse> dismissFTUE(
      @Path("resourceVersion") String resourceVersion,
      @Path("devicePlatform") String devicePlatform,
      @QueryMap Map<String, String> queryParameters);
}
