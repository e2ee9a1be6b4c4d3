/*
 * Turns the user's screensaver selection into collection ids and wraps a REST fetch of their media
 * items in a lazy RxJava Single. Each selected collection maps to an id, and both the
 * AMAZON_COLLECTION entry and an empty selection become the default id.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider;

import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.RestClient;
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.StockContentMediaItem;
import com.amazon.ftv.screensaver.framework.ScreensaverCollection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection;
import com.amazon.ftv.screensaver.framework.ScreensaverContext;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class StockContentAmbientCollectionProvider {
    private static final String TAG = "AmbientPhotos-StockPhotoAmbientCollectionProvider";
    /**
     * Page size sent with every fetch from this provider.
     */
    private static final long DEFAULT_PAGE_SIZE = 100;
    private final RestClient restClient;
    private final ScreensaverContext screensaverContext;

    public StockContentAmbientCollectionProvider(ScreensaverContext screensaverContext) {
        this.screensaverContext = screensaverContext;
        this.restClient = new RestClient(screensaverContext);
    }

    public Single<List<StockContentMediaItem>> getCollectionItems(ScreensaverCollectionSelection selection,
                                                            final boolean isReshuffling) {
        List<ScreensaverCollection> preferredCollections = selection.getSelectedScreensaverCollections();
        final List<String> collectionIds = new ArrayList<>();

        if (preferredCollections.size() > 0){
            for (ScreensaverCollection screensaverCollection : preferredCollections) {
                // The AMAZON_COLLECTION selector id is rewritten to amazonCollection-default; all
                // other ids pass through unchanged.
                if(screensaverCollection.getId().equals("AMAZON_COLLECTION")){
                    collectionIds.add("amazonCollection-default");
                } else {
                    collectionIds.add(screensaverCollection.getId());
                }
            }

        } else { // When no collection is selected, assume default
            collectionIds.add("amazonCollection-default");
        }

        // fromCallable defers the REST call until subscription, so the subscriber's scheduler
        // decides its thread, and any exception it throws arrives as onError; collectionIds is
        // never empty here.
        return Single.fromCallable(() -> restClient.getCollectionItems(collectionIds, isReshuffling, DEFAULT_PAGE_SIZE));
    }
}
