/*
 * Implements the onboarding calls by passing each request to APSCallUtil along with a call name
 * and a lambda. The lambda builds the URL path from the request's resource version and device
 * platform enum names. It then hands the query map supplied by the util to the Retrofit binding.
 */
package com.amazon.clouddrive.cdasdk.aps.onboarding;

import com.amazon.clouddrive.cdasdk.aps.APSCallUtil;

import io.reactivex.Single;

import retrofit2.Retrofit;

public class APSOnboardingCallsImpl implements APSOnboardingCalls {

  private final APSCallUtil callUtil;
  private final APSOnboardingCallsRetrofitBinding retrofitBinding;

  public APSOnboardingCallsImpl(final APSCallUtil callUtil, final Retrofit retrofit) {
    this.callUtil = callUtil;
    // Retrofit builds the binding proxy once per instance, and both calls reuse it.
    this.retrofitBinding = retrofit.create(APSOnboardingCallsRetrofitBinding.class);

  }

  @Override public Single<GetFTUEResponse> getFTUE(final GetFTUERequest request) {
    // Both path values come from an enum name(), so a request with no resource version or device
    // platform throws a NullPointerException when the lambda runs.
    return callUtil.createCallWithQueryParameters("getFTUE", request,
        (serviceQueryParameters) ->
            retrofitBinding.getFTUE(request.getResourceVersion().name(),
                request.getDevicePlatform().name(),
                serviceQueryParameters));
  }

  @Override public Single<DismissFTUEResponse> dismissFTUE(final DismissFTUERequest request) {
    return callUtil.createCallWithQueryParameters("dismissFTUE", request,
        (serviceQueryParameters) ->
            retrofitBinding.dismissFTUE(request.getResourceVersion().name(),
                request.getDevicePlatform().name(),
                serviceQueryParameters));

  }

}
