/*
 * Implements the notification preference calls by turning each request into a Single through a
 * shared CDSCallUtil. Each call hands the util an operation name, the request and a lambda that
 * invokes the matching Retrofit binding method. The binding is created once in the constructor
 * from the supplied Retrofit instance and reused by every call.
 */
package com.amazon.clouddrive.cdasdk.cds.notificationPreferences;

import com.amazon.clouddrive.cdasdk.cds.CDSCallUtil;
import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveRequest;

import io.reactivex.Single;

import retrofit2.Retrofit;

public class CDSNotificationPreferencesCallsImpl implements CDSNotificationPreferencesCalls {

    private final CDSCallUtil<CloudDriveRequest> callUtil;
    private final CDSNotificationPreferencesRetrofitBinding cdsNotificationPreferencesRetrofitBinding;

    public CDSNotificationPreferencesCallsImpl(CDSCallUtil<CloudDriveRequest> callUtil, Retrofit retrofit) {
        this.callUtil = callUtil;
        // Built once from the given Retrofit instance, and shared as a proxy by all three calls.
        cdsNotificationPreferencesRetrofitBinding =
            retrofit.create(CDSNotificationPreferencesRetrofitBinding.class);
    }

    @Override
    public Single<ListNotificationTopicSubscriptionsResponse> listNotificationTopicSubscriptions(
        ListNotificationTopicSubscriptionsRequest request) {
        // The list call uses the query-parameter variant: the lambda receives params from callUtil
        // and passes them after the locale and source id taken from the request.
        return callUtil.createCallWithQueryParameters("listNotificationTopicSubscriptions", request,
            params -> cdsNotificationPreferencesRetrofitBinding
                .listNotificationTopicSubscriptions(request.getLocale(), request.getSourceId(), params));
    }

    @Override
    public Single<SubscribeNotificationTopicResponse> subscribeNotificationTopic(
        SubscribeNotificationTopicRequest request) {
        // The lambda does not use its argument; it uses the captured request for both ids and as
        // the body.
        return callUtil.createCall("subscribeNotificationTopic", request,
            r -> cdsNotificationPreferencesRetrofitBinding
                .subscribeNotificationTopic(request.getSourceId(), request.getNotificationTopicId(), request));
    }

    @Override
    public Single<UnsubscribeNotificationTopicResponse> unsubscribeNotificationTopic(
        UnsubscribeNotificationTopicRequest request) {
        return callUtil.createCall("unsubscribeNotificationTopic", request,
            r -> cdsNotificationPreferencesRetrofitBinding
                .unsubscribeNotificationTopic(request.getSourceId(), request.getNotificationTopicId(), request));
    }
}
