/*
 * Maps each collection call onto the Retrofit binding through the shared DPSCallUtil, labelling
 * every call with its method name.
 */
package com.amazon.clouddrive.cdasdk.dps.collections;

import com.amazon.clouddrive.cdasdk.dps.DPSCallUtil;

import io.reactivex.Single;

import retrofit2.Retrofit;

public class DPSCollectionsCallsImpl implements DPSCollectionsCalls {

    private final DPSCallUtil callUtil;
    private final DPSCollectionsRetrofitBinding retrofitBinding;

    public DPSCollectionsCallsImpl(final DPSCallUtil callUtil, final Retrofit retrofit) {
        this.callUtil = callUtil;
        retrofitBinding = retrofit.create(DPSCollectionsRetrofitBinding.class);
    }

    @Override
    public Single<ListCollectionsResponse> listCollections(final ListCollectionsRequest request) {
        // Listing is a GET, so the request goes through createCallWithQueryParameters, and the
        // binding receives a query map instead of the request object.
        return callUtil.createCallWithQueryParameters("listCollections", request,
                retrofitBinding::listCollections);
    }

    @Override
    public Single<ListCollectionsResponse> getCollectionsById(final GetCollectionsByIdRequest request) {
        // The byIds and contents calls are POSTs, so the request object itself is passed on and
        // sent as the body.
        return callUtil.createCall("getCollectionsById", request, retrofitBinding::getCollectionsById);
    }

    @Override
    public Single<CollectionContentsResponse> getCollectionContents(final GetCollectionContentsRequest request) {
        return callUtil.createCall("getCollectionContents", request, retrofitBinding::getCollectionContents);
    }
}
