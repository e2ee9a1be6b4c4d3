/*
 * Retrofit interface mapping the three reaction operations to endpoints under groups/{groupId},
 * with {groupId} filled from the first argument.
 */
package com.amazon.clouddrive.cdasdk.prompto.reactions;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Retrofit API for reactions service API calls.
 */
public interface PromptoReactionsRetrofitBinding {

    @POST("groups/{groupId}/reactions")
    Single<ReactionResponse> createReaction(
            @Path("groupId") String groupId,
            @Body CreateReactionRequest request);

    /**
     * This DELETE sends no body; every map entry becomes a query parameter, and the Completable
     * only signals success or failure.
     */
    @DELETE("groups/{groupId}/reactions")
    Completable deleteReactionByQuery(
            @Path("groupId") String groupId,
            @QueryMap Map<String, String> requestParamMap);

    /**
     * Returns the summary response parsed from the JSON reply by Retrofit's configured converter.
     */
    @POST("groups/{groupId}/reaction-summaries")
    Single<BulkGetReactionSummariesResponse> bulkGetReactionSummaries(
            @Path("groupId") String groupId,
            @Body BulkGetReactionSummariesRequest request);
}
