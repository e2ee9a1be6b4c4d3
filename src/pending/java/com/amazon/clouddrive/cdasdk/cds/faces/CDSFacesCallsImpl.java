/*
 * Implements the face-cluster calls by passing each request through the shared call utility,
 * giving it an operation name, the request and a function that produces the Retrofit Single. The
 * Retrofit binding is generated once in the constructor and reused for every call.
 */
package com.amazon.clouddrive.cdasdk.cds.faces;

import com.amazon.clouddrive.cdasdk.cds.CDSCallUtil;
import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveRequest;

import io.reactivex.Single;

import retrofit2.Retrofit;

public class CDSFacesCallsImpl implements CDSFacesCalls {
    private final CDSCallUtil<CloudDriveRequest> callUtil;
    private final CDSFacesRetrofitBinding cdsFacesRetrofitBinding;

    /**
     * Constructor for the CDS Calls
     *
     * @param callUtil The wrapper for creating calls
     * @param retrofit The Retrofit instance to use with CDS.
     */
    public CDSFacesCallsImpl(final CDSCallUtil<CloudDriveRequest> callUtil, final Retrofit retrofit) {
        this.callUtil = callUtil;
        // retrofit.create builds the proxy once per instance, so the base URL and converters of
        // the given Retrofit apply to all four calls.
        this.cdsFacesRetrofitBinding = retrofit.create(CDSFacesRetrofitBinding.class);
    }

    @Override
    public Single<BulkGetFaceForClusterResponse> bulkGetFaceCluster(final BulkGetFaceClusterRequest request) {
        return this.callUtil.createCall("bulkGetFaceCluster", request, cdsFacesRetrofitBinding::bulkGetFaceCluster);
    }

    @Override
    public Single<RenameClusterResponse> renameCluster(final RenameClusterRequest request) {
        return this.callUtil.createCall("renameCluster", request, cdsFacesRetrofitBinding::renameCluster);
    }

    @Override
    public Single<CreateClusterResponse> createCluster(final CreateClusterRequest request) {
        return this.callUtil.createCall("createCluster", request, cdsFacesRetrofitBinding::createCluster);
    }

    @Override
    public Single<SetFaceForClusterResponse> setFaceForCluster(final SetFaceForClusterRequest request) {
        // A lambda is used here instead of a method reference because the binding also needs the
        // cluster id, taken from the request, to fill the {clusterId} path segment.
        return this.callUtil.createCall("setFaceForCluster", request,
                callRequest -> cdsFacesRetrofitBinding.setFaceForCluster(callRequest.getClusterId(), request));
    }
}
