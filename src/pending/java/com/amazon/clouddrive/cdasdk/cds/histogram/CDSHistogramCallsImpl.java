/*
 * Serves histogram calls by building a Retrofit binding once in the constructor and handing each
 * request, with that binding's method, to the shared CDSCallUtil, which returns the result as an
 * RxJava Single.
 */
package com.amazon.clouddrive.cdasdk.cds.histogram;

import com.amazon.clouddrive.cdasdk.cds.CDSCallUtil;
import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveRequest;

import io.reactivex.Single;

import retrofit2.Retrofit;

public class CDSHistogramCallsImpl implements CDSHistogramCalls {

    private final CDSCallUtil<CloudDriveRequest> callUtil;
    private final CDSHistogramRetrofitBinding retrofitBinding;

    public CDSHistogramCallsImpl(CDSCallUtil<CloudDriveRequest> callUtil, Retrofit retrofit) {
        this.callUtil = callUtil;
        // retrofit.create builds the interface proxy here once, so getHistogram reuses it instead
        // of rebuilding it on every call.
        this.retrofitBinding = retrofit.create(CDSHistogramRetrofitBinding.class);
    }

    @Override
    public Single<GetHistogramResponse> getHistogram(GetHistogramRequest request) {
        // The operation name, the request and a reference to the bound getHistogram method go to
        // CDSCallUtil, which performs the call.
        return callUtil.createCallWithQueryParameters("getHistogram",
                                                      request,
                                                      retrofitBinding::getHistogram);
    }
    
}
