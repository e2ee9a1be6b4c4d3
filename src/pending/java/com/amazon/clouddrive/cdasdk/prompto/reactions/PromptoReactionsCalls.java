package com.amazon.clouddrive.cdasdk.prompto.reactions;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Calls for Prompto Reactions Service.
 *
 */
public interface PromptoReactionsCalls {
    /**
     * Create a reaction
     *
     * @param request {@link CreateReactionRequest} to create a reaction.
     * @return A {@link Single} for the {@link ReactionResponse} auto-mapped from the JSON response.
     */
    Single<ReactionResponse> createReaction(CreateReactionRequest request);

    /**
     *Delete a reaction
     *
     * @param request {@link DeleteReactionByQueryRequest} to delete a reaction.
     * @return A {@link Single} for the {@link Completable} result mapped for the JSON response.
     */
    Single<Completable> deleteReactionByQuery(DeleteReactionByQueryRequest request);

    /**
     *Get reaction summaries in bulk
     *
     * @param request {@link BulkGetReactionSummariesRequest} bulk get reaction summaries
     * @return A {@link Single} for the {@link BulkGetReactionSummariesResponse} auto-mapped from the JSON response.
     */
    Single<BulkGetReactionSummariesResponse> bulkGetReactionSummaries(
            BulkGetReactionSummariesRequest request);
}
