/*
 * Sends collection-property updates for one node to the service as an HTTP PATCH. The request's id
 * becomes the URL path segment, its resource version the query parameter, and the whole request
 * the body. The call is built through the collection call util, which gets the operation name, the
 * request, and a lambda that calls the Retrofit binding created in the constructor.
 */
package com.amazon.clouddrive.cdasdk.cds.collection;

import com.amazon.clouddrive.cdasdk.cds.CDSCallUtil;
import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveRequest;

import io.reactivex.Single;

import retrofit2.Retrofit;

public class CDSCollectionCallsImpl implements CDSCollectionCalls {

    private final CDSCallUtil<CloudDriveRequest> cloudDriveRequestCallUtil;
    private final CDSCallUtil<UpdateCollectionPropertiesRequest> collectionRequestCallUtil;
    private final CDSCollectionRetrofitBinding collectionRetrofitBinding;

    /**
     * CDS Collection Call constructor
     * @param cloudDriveRequestCallUtil call util for generic CloudDrive requests
     * @param collectionRequestCallUtil call util for collection property update requests
     * @param retrofit : needed for creating the collection binding
     */
    public CDSCollectionCallsImpl(
        final CDSCallUtil<CloudDriveRequest> cloudDriveRequestCallUtil,
        final CDSCallUtil<UpdateCollectionPropertiesRequest> collectionRequestCallUtil,
        final Retrofit retrofit) {

        this.cloudDriveRequestCallUtil = cloudDriveRequestCallUtil;
        this.collectionRequestCallUtil = collectionRequestCallUtil;
        collectionRetrofitBinding = retrofit.create(CDSCollectionRetrofitBinding.class);
    }

    @Override
    public Single<CollectionPropertiesResponse> updateCollectionProperties(
        final UpdateCollectionPropertiesRequest updateCollectionPropertiesRequest) {
        // Worked out before the call is built; with no resource version the query value is null,
        // and Retrofit leaves a null query parameter out of the URL.
        final String resourceVersion = updateCollectionPropertiesRequest.getResourceVersion() != null
                ? updateCollectionPropertiesRequest.getResourceVersion().name()
                : null;

        // The lambda ignores its argument and uses the captured request and version, so one
        // request object supplies both the path id and the body.
        return collectionRequestCallUtil.createCall(
            "updateCollectionProperties", updateCollectionPropertiesRequest,
            ignored -> collectionRetrofitBinding.updateCollectionProperties(
                updateCollectionPropertiesRequest.getId(), resourceVersion, updateCollectionPropertiesRequest));
    }
}
