/*
 * Declares the reactive operations for onboarding contexts, subscription offers, orders and
 * fulfilment, in-app messages, lifecycle modules and customer actions. Each takes a request object
 * and returns an RxJava Single.
 */
package com.amazon.clouddrive.cdasdk.cdrs;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface CDRSCalls {
    Single<OnboardingContextResponse> createOnboardingContext(CreateOnboardingContextRequest request);
    Single<CreateSubscriptionOrderResponse> createSubscriptionOrder(CreateSubscriptionOrderRequest request);

    Single<FetchOffersResponse> fetchOffers(FetchOffersRequest request);

    Single<FulfilSubscriptionOrderResponse> fulfillSubscriptionOrder(FulfilSubscriptionOrderRequest request);

    Single<GetInAppMessagesResponse> getInAppMessages(GetInAppMessagesRequest request);

    Single<GetLifecycleModulesResponse> getLifecycleModules(GetLifecycleModulesRequest request);

    /**
     * These lookups take only the shared customer fields: customer id, resource version, language
     * and application id.
     */
    Single<OnboardingContextResponse> getOnboardingContext(CDRSServiceCustomerRequest request);

    Single<GetSubscriptionsResponse> getSubscriptions(CDRSServiceCustomerRequest request);

    Single<Completable> recordCustomerAction(RecordCustomerActionRequest request);

    Single<OnboardingContextResponse> updateOnboardingContext(PatchOnboardingContextRequest request);
}
