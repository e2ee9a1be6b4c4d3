/*
 * Sends a notification by handing the input to APSCallUtil, which converts it into a
 * query-parameter map and calls the Retrofit-generated binding with that map.
 */
package com.amazon.clouddrive.cdasdk.aps.message;

import com.amazon.clouddrive.cdasdk.aps.APSCallUtil;

import io.reactivex.Single;

import retrofit2.Retrofit;

public class APSMessageCallsImpl implements APSMessageCalls {

    private final APSCallUtil callUtil;

    private final APSMessageCallsRetrofitBinding retrofitBinding;

    public APSMessageCallsImpl(final APSCallUtil callUtil, final Retrofit retrofit) {
        this.callUtil = callUtil;
        // Retrofit builds the HTTP proxy for the binding interface once, here in the constructor.
        this.retrofitBinding = retrofit.create(APSMessageCallsRetrofitBinding.class);
    }

    @Override
    public Single<SendNotificationOutput> sendNotification(
        final SendNotificationInput sendNotificationInput)
    {
        // The resource version's name goes to the binding as its own argument, apart from the map;
        // a null resourceVersion throws NullPointerException when the lambda runs.
        return callUtil.createCallWithQueryParameters("sendNotification", sendNotificationInput,
            (map) -> retrofitBinding.sendNotification(sendNotificationInput.getResourceVersion().name(),
                map));
    }
}
