/*
 * Maps the service calls to Retrofit endpoints relative to the client's base URL. Some calls send
 * a whole request with @Body, while others take a source header, a path id or a query map, so
 * callers must split the request object into those parts first.
 */
package com.amazon.clouddrive.cdasdk.cdrs;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface CDRSRetrofitBinding {
    @POST("onboarding-context")
    Single<OnboardingContextResponse> createOnboardingContext(@Body CreateOnboardingContextRequest request);

    @POST("photos-subscriptions/order/emp/create")
    Single<CreateSubscriptionOrderResponse> createSubscriptionOrder(@Body CreateSubscriptionOrderRequest request);

    /**
     * Only the vendor id reaches the server, in the path.
     */
    @GET("photos-subscriptions/vendors/{vendorId}/offers")
    Single<FetchOffersResponse> fetchOffers(@Path("vendorId") String vendorId);

    @POST("photos-subscriptions/order/emp/fulfill")
    Single<FulfilSubscriptionOrderResponse> fulfillSubscriptionOrder(@Body FulfilSubscriptionOrderRequest request);

    /**
     * The source value goes in the x-amzn-clouddrive-source header, and the other fields go in the
     * query map.
     */
    @GET("engagement/inappmessages")
    Single<GetInAppMessagesResponse> getInAppMessages(@Header("x-amzn-clouddrive-source") String sourceHeader, @QueryMap Map<String, String> queryParams);

    @POST("engagement/lifecycle")
    Single<GetLifecycleModulesResponse> getLifecycleModules(@Header("x-amzn-clouddrive-source") String sourceHeader, @Body GetLifecycleModulesRequestBody body);

    @GET("onboarding-context")
    Single<OnboardingContextResponse> getOnboardingContext(@QueryMap Map<String, String> queryParams);

    /**
     * This call takes no parameters.
     */
    @GET("photos-subscriptions/subscriptions")
    Single<GetSubscriptionsResponse> getSubscriptions();

    /**
     * Returns a Completable, which finishes without a response value on success.
     */
    @POST("engagement/actions")
    Completable recordCustomerAction(@Header("x-amzn-clouddrive-source") String sourceHeader, @Body RecordCustomerActionRequestBody body);

    /**
     * The context id fills the path, and the whole patch request is also sent as the body.
     */
    @PATCH("onboarding-context/{contextId}")
    Single<OnboardingContextResponse> updateOnboardingContext(@Path("contextId") String contextId, @Body PatchOnboardingContextRequest body);
}
