/*
 * Reactive contract for face-cluster operations; each method takes its request object and returns
 * an RxJava Single that emits the typed response or an error.
 */
package com.amazon.clouddrive.cdasdk.cds.faces;

import io.reactivex.Single;

/**
 * Calls that can be made into the CDS API
 */
public interface CDSFacesCalls {
    Single<BulkGetFaceForClusterResponse> bulkGetFaceCluster(final BulkGetFaceClusterRequest request);
    Single<RenameClusterResponse> renameCluster(final RenameClusterRequest request);
    Single<CreateClusterResponse> createCluster(final CreateClusterRequest request);
    Single<SetFaceForClusterResponse> setFaceForCluster(final SetFaceForClusterRequest request);
}
