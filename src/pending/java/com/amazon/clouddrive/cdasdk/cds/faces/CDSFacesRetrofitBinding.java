/*
 * Retrofit endpoint declarations for face clusters: the bulk fetch and creation use POST, renaming
 * and setting the hero face use PUT, and only the hero call puts a value, the cluster id, into the
 * path.
 */
package com.amazon.clouddrive.cdasdk.cds.faces;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface CDSFacesRetrofitBinding {
    @POST("cluster/faces")
    Single<BulkGetFaceForClusterResponse> bulkGetFaceCluster(@Body final BulkGetFaceClusterRequest request);

    @PUT("cluster/name")
    Single<RenameClusterResponse> renameCluster(@Body final RenameClusterRequest request);

    @POST("cluster")
    Single<CreateClusterResponse> createCluster(@Body final CreateClusterRequest request);

    @PUT("cluster/hero/{clusterId}")
    Single<SetFaceForClusterResponse> setFaceForCluster(@Path("clusterId") String clusterId, @Body final SetFaceForClusterRequest request);
}
