/*
 * Runs each account call by handing the request and a method-name label to the shared CDSCallUtil,
 * together with a function that makes the Retrofit call. The Retrofit binding is generated once,
 * in the constructor.
 */
package com.amazon.clouddrive.cdasdk.cds.account;

import com.amazon.clouddrive.cdasdk.cds.CDSCallUtil;
import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveRequest;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;

public class CDSAccountCallsImpl implements CDSAccountCalls {

    private final CDSCallUtil<CloudDriveRequest> callUtil;
    private final CDSAccountRetrofitBinding retrofitBinding;

    public CDSAccountCallsImpl(CDSCallUtil<CloudDriveRequest> callUtil, Retrofit retrofit) {
        this.callUtil = callUtil;
        retrofitBinding = retrofit.create(CDSAccountRetrofitBinding.class);
    }

    @Override
    public Single<GetEndpointResponse> getEndpoint(GetEndpointRequest getEndpointRequest) {
        // The endpoint GET takes no parameters, so the lambda drops the request, but the request
        // is still passed to createCall.
        return callUtil.createCall("getEndpoint", getEndpointRequest,
                request -> retrofitBinding.getEndpoint());
    }

    @Override
    public Single<ResponseBody> setupAccount(SetupAccountRequest setupAccountRequest) {
        return callUtil.createCall("setupAccount", setupAccountRequest, retrofitBinding::setupAccount);
    }
}
