/*
 * Serves thumbnail calls through its own CDTSCallUtil and Retrofit binding, both made in the
 * constructor.
 */
package com.amazon.clouddrive.cdasdk.cdts;

import com.amazon.clouddrive.cdasdk.ClientConfig;
import com.amazon.clouddrive.cdasdk.ResponseBodyToInputStream;

import io.reactivex.Single;

import java.io.InputStream;

import retrofit2.Retrofit;

public class CDTSCallsImpl implements CDTSCalls {
    private final CDTSRetrofitBinding retrofitBinding;
    private final CDTSCallUtil callUtil;

    public CDTSCallsImpl(ClientConfig configuration, Retrofit retrofit) {
        retrofitBinding = retrofit.create(CDTSRetrofitBinding.class);
        callUtil = new CDTSCallUtil(configuration);
    }

    @Override
    public Single<InputStream> getImageThumbnail(ThumbnailRequest request) {
        // The util supplies the query map, and the node id goes straight into the path. The
        // streamed response body is mapped to an InputStream, which the caller must close to
        // release the connection.
        return callUtil.createCallWithQueryParameters("getImageThumbnail", request,
                queryParams -> retrofitBinding.getImageThumbnail(request.getNodeId(), queryParams)
                        .map(ResponseBodyToInputStream::toStream));
    }
}
