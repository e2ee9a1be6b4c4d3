package com.amazon.clouddrive.cdasdk.cds.event;

import com.amazon.clouddrive.cdasdk.cds.CDSCallUtil;
import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveRequest;

import io.reactivex.Single;

import retrofit2.Retrofit;

public class CDSEventCallsImpl implements CDSEventCalls {
    private final CDSCallUtil<CloudDriveRequest> callUtil;
    private final CDSEventRetrofitBinding retrofitBinding;

    /**
     * Constructor for the CDS Calls
     *
     * @param callUtil The wrapper for creating calls
     * @param retrofit The Retrofit instance to use with CDS.
     */
    public CDSEventCallsImpl(final CDSCallUtil<CloudDriveRequest> callUtil, final Retrofit retrofit) {
        this.callUtil = callUtil;
        // Retrofit builds the binding once here, using the base URL of the supplied instance.
        this.retrofitBinding = retrofit.create(CDSEventRetrofitBinding.class);
    }

    @Override
    public Single<CreateEventResponse> createEvent(final CreateEventRequest request) {
        // The lambda ignores the parameters it receives: it sends the request's sourceId as the
        // source header and the whole request as the body.
        return this.callUtil.createCallWithQueryParameters("createEvent", request,
                parameters -> this.retrofitBinding.createEvent(request.getSourceId(), request));
    }
}
