/*
 * Retrofit binding that POSTs an event to the relative path "event", sending the source id as a
 * header and the request as the JSON body.
 */
package com.amazon.clouddrive.cdasdk.cds.event;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface CDSEventRetrofitBinding {
    @POST("event")
    Single<CreateEventResponse> createEvent(@Header("x-amzn-clouddrive-source") String source,
                                            @Body final CreateEventRequest request);
}
