/*
 * Serves job-status lookups by passing the request to the shared call utility, whose callback
 * calls a Retrofit-generated binding with only the request's job key as the URL path segment.
 */
package com.amazon.clouddrive.cdasdk.cds.job;

import com.amazon.clouddrive.cdasdk.cds.CDSCallUtil;
import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveRequest;

import io.reactivex.Single;

import retrofit2.Retrofit;

public class CDSJobCallsImpl implements CDSJobCalls {

    private final CDSCallUtil<CloudDriveRequest> callUtil;

    private final CDSJobRetrofitBinding cdsJobRetrofitBinding;

    public CDSJobCallsImpl(CDSCallUtil<CloudDriveRequest> callUtil, Retrofit retrofit) {
        this.callUtil = callUtil;
        // The binding is created once here and kept in a final field, so every call reuses it.
        cdsJobRetrofitBinding = retrofit.create(CDSJobRetrofitBinding.class);
    }

    @Override
    public Single<GetJobStatusResponse> getJobStatus(GetJobStatusRequest getJobStatusRequest) {
        // Only the job key reaches the HTTP request; the binding's path is built from it.
        return callUtil.createCall("getJobStatus", getJobStatusRequest,
            request -> cdsJobRetrofitBinding.getJobStatus(request.getJobKey()));
    }
}
