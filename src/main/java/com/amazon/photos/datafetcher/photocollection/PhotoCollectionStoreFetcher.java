/*
 * Fetches one page of photo collections from DPS through the client's collection calls. fetch
 * hands the key to fetchCollectionsUsingDPS, which copies the key's limit and token into a list
 * request and converts each returned entry into a BasicPhotoCollection with a CDS-style id. The
 * converted entries are then wrapped with their count and the response's next token as
 * PagedStoreResults. Errors are logged and still reach the subscriber.
 */
package com.amazon.photos.datafetcher.photocollection;

import androidx.annotation.NonNull;

import com.amazon.clouddrive.cdasdk.CDClient;
import com.amazon.clouddrive.cdasdk.CDClientImpl;
import com.amazon.clouddrive.cdasdk.dps.collections.CollectionsResponse;
import com.amazon.clouddrive.cdasdk.dps.collections.ListCollectionsRequest;
import com.amazon.clouddrive.cdasdk.dps.collections.ListCollectionsResponse;
import com.amazon.clouddrive.cdasdk.util.Logger;
import com.amazon.photos.datafetcher.DataServiceConsistencyConverter;
import com.amazon.photos.datafetcher.model.BasicPhotoCollection;
import com.amazon.photos.datafetcher.model.PhotoCollection;
import com.amazon.photos.datafetcher.search.CollectionType;
import com.amazon.photos.datafetcher.store.PagedStoreResults;
import com.amazon.photos.datafetcher.store.RemoteStoreFetcher;
import com.amazon.photos.datafetcher.store.StoreKey;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class PhotoCollectionStoreFetcher extends RemoteStoreFetcher<PhotoCollection, PhotoCollectionConfiguration> {

    private final Logger logger;

    private static final String TAG = "PhotoCollectionStoreFetcher";

    public PhotoCollectionStoreFetcher(@NonNull CDClient cdClient, @NonNull DataServiceConsistencyConverter dataServiceConsistencyConverter) {
        super(cdClient, dataServiceConsistencyConverter);

        // The logger comes from the SDK's static app component, not from the cdClient passed in.
        this.logger = CDClientImpl.getAppComponent().getLogger();
    }

    @Override
    @NonNull
    public Single<PagedStoreResults<PhotoCollection>> fetch(@NonNull StoreKey<PhotoCollectionConfiguration> key) {
        return fetchCollectionsUsingDPS(key);
    }

    /**
     * Fetch DPS collections using a specified key
     *
     * @param key Specified key
     * @return Specified paged store results for the fetch operation
     */
    @NonNull
    private Single<PagedStoreResults<PhotoCollection>> fetchCollectionsUsingDPS(@NonNull StoreKey<PhotoCollectionConfiguration> key) {
        final ListCollectionsRequest request = new ListCollectionsRequest();
        request.setCoverPhotoCount(0); //We're not going to use this.
        // The key's limit caps the page size and its token selects the page, so repeated fetches
        // with each returned token page through all collections.
        request.setLimit(key.getLimit());
        request.setNextToken(key.getToken());

        logger.i(TAG, "Attempting to fetch collections using DPS");
        // The list is filled in doOnSuccess and then read in map for the same response, so both
        // stages see the same entries.
        final List<PhotoCollection> photoCollections = new ArrayList<>();
        // Errors are logged and then passed on to the subscriber.
        return getCdClient().getDPSCalls()
                .getCollectionCalls()
                .listCollections(request)
                .doOnSuccess(response -> {
                    // A null collection list gives an empty page rather than an error.
                    if (response.getCollections() != null) {
                        for (CollectionsResponse collection : response.getCollections()) {
                            // The type is resolved first because the id conversion on the next
                            // line takes it as input.
                            CollectionType collectionType = getDataServiceConsistencyConverter().convertStringCollectionTypeToEnum(collection.getCollectionType());
                            String cdsCollectionId = getDataServiceConsistencyConverter().convertCollectionIdFromDPSToCDS(collection.getCollectionId(), collectionType);

                            photoCollections.add(new BasicPhotoCollection(
                                    cdsCollectionId,
                                    collection.getCollectionName(),
                                    collectionType,
                                    collection.getCount().intValue()));
                        }
                    }

                    logger.i(TAG, "Fetched " + photoCollections.size() + " collections.");
                    request.setNextToken(response.getNextToken());
                })
                .doOnError(e -> logger.e(TAG, "Failed fetching collections.", e))
                .map(response -> new PagedStoreResults<>(
                        Long.valueOf(photoCollections.size()),
                        photoCollections,
                        response.getNextToken(),
                        null));
    }
}
