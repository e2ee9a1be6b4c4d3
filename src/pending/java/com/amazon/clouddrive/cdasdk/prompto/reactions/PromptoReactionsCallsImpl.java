/*
 * Routes each reaction call through PromptoCallUtil, passing a call name, the request and a lambda
 * that invokes the Retrofit binding. Each lambda takes the group id from the captured request for
 * the URL path.
 */
package com.amazon.clouddrive.cdasdk.prompto.reactions;

import com.amazon.clouddrive.cdasdk.prompto.PromptoCallUtil;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.Retrofit;

/**
 * Implements {@link PromptoReactionsCalls}
 *
 */
public class PromptoReactionsCallsImpl implements PromptoReactionsCalls {
    private final PromptoCallUtil callUtil;
    private final PromptoReactionsRetrofitBinding retrofitBinding;

    public PromptoReactionsCallsImpl(
            PromptoCallUtil callUtil,
            Retrofit retrofit
    ) {
        this.callUtil = callUtil;
        // Built once here and shared by every method, since retrofit.create makes a proxy of the
        // interface.
        this.retrofitBinding = retrofit.create(PromptoReactionsRetrofitBinding.class);
    }

    @Override
    public Single<ReactionResponse> createReaction(CreateReactionRequest request) {
        // The same request object supplies the path's group id and is also sent as the JSON body.
        return callUtil.createCall(
                "createReaction",
                request,
                req -> retrofitBinding.createReaction(request.getGroupId(), request));
    }

    @Override
    public Single<Completable> deleteReactionByQuery(DeleteReactionByQueryRequest request) {
        // The binding's Completable carries no value, so toSingleDefault emits
        // Completable.complete() when the DELETE succeeds; failures still surface as errors.
        return callUtil.createCallWithQueryParameters(
                "deleteReactionByQuery",
                request,
                (params) -> retrofitBinding.deleteReactionByQuery(request.getGroupId(), params)
                        .toSingleDefault(Completable.complete())

        );
    }

    @Override
    public Single<BulkGetReactionSummariesResponse> bulkGetReactionSummaries(
            BulkGetReactionSummariesRequest request) {
        return callUtil.createCall(
                "bulkGetReactionSummaries",
                request,
                req -> retrofitBinding.bulkGetReactionSummaries(request.getGroupId(), request));
    }
}
