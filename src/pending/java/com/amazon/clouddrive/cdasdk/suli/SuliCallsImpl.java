/*
 * Builds one SuliCallsUtil from the client config and hands it, with the shared Retrofit instance,
 * to the stories and collections call groups. The getters then return those same two instances
 * each time.
 */
package com.amazon.clouddrive.cdasdk.suli;

import com.amazon.clouddrive.cdasdk.ClientConfig;
import com.amazon.clouddrive.cdasdk.suli.collections.SuliCollectionsCalls;
import com.amazon.clouddrive.cdasdk.suli.collections.SuliCollectionsCallsImpl;
import com.amazon.clouddrive.cdasdk.suli.stories.SuliStoriesCalls;
import com.amazon.clouddrive.cdasdk.suli.stories.SuliStoriesCallsImpl;

import retrofit2.Retrofit;

public class SuliCallsImpl implements SuliCalls {
    private final SuliStoriesCalls storiesCalls;
    private final SuliCollectionsCalls collectionsCalls;

    public SuliCallsImpl(final ClientConfig clientConfig, final Retrofit retrofit) {
        // The two call groups share this single helper, so request defaults and error parsing are
        // the same for both.
        SuliCallsUtil callUtil = new SuliCallsUtil(clientConfig);
        storiesCalls = new SuliStoriesCallsImpl(callUtil, retrofit);
        collectionsCalls = new SuliCollectionsCallsImpl(callUtil, retrofit);
    }

    @Override
    public SuliStoriesCalls getStoriesCalls() {
        return storiesCalls;
    }

    @Override
    public SuliCollectionsCalls getCollectionsCalls() {
        return collectionsCalls;
    }
}
