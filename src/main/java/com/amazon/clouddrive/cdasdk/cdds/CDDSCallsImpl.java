/*
 * Implements the node download by pairing a Retrofit-generated binding with a call helper built
 * from the client configuration; both are created once in the constructor and reused by every
 * call.
 */
package com.amazon.clouddrive.cdasdk.cdds;

import com.amazon.clouddrive.cdasdk.ClientConfig;
import com.amazon.clouddrive.cdasdk.ResponseBodyToInputStream;

import io.reactivex.Single;

import java.io.InputStream;

import retrofit2.Retrofit;

public class CDDSCallsImpl implements CDDSCalls {
    private final CDDSRetrofitBinding retrofitBinding;
    private final CDDSCallsUtil callUtil;

    public CDDSCallsImpl(ClientConfig configuration, Retrofit retrofit) {
        retrofitBinding = retrofit.create(CDDSRetrofitBinding.class);
        callUtil = new CDDSCallsUtil(configuration);
    }

    @Override
    public Single<InputStream> downloadNode(DownloadNodeRequest request) {
        // The helper passes a query map into the lambda; the request id fills the URL path and the
        // streamed body is turned into an InputStream.
        return callUtil.createCallWithQueryParameters("downloadNode", request,
                queryParams -> retrofitBinding.downloadNode(request.getId(), queryParams)
                        .map(ResponseBodyToInputStream::toStream));
    }

}
