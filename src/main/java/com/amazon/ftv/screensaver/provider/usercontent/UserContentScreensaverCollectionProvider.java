/*
 * Filters the collections returned by a wrapped DPS-backed provider before handing them on. When
 * the request says no user content is available, it returns EMPTY without calling the delegate at
 * all. Otherwise it fetches one page from the delegate and copies each collection that
 * isFilteredCollection rejects into a new list. It then rebuilds the result around that list,
 * reusing the delegate's token so paging is unaffected by what was removed.
 */
package com.amazon.ftv.screensaver.provider.usercontent;

import com.amazon.ftv.screensaver.framework.ScreensaverCollection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollection.CollectionType;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionProvider;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionResult;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionsRequest;
import com.amazon.ftv.screensaver.framework.metrics.minerva.SamplingRateControllerProvider;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 *  This is a facade which wraps DPS and provides an interface for getting the collections and filter out the ones which
 *  we do not need.
 */
public class UserContentScreensaverCollectionProvider implements ScreensaverCollectionProvider {

    /**
     * Types removed at any count.
     */
    private static final Set<CollectionType> SUPPRESSED_TYPES = EnumSet.of(CollectionType.THIS_DAY);

    /**
     * Types removed only when the collection reports a count of exactly 0, since an empty dynamic
     * collection has nothing to show.
     */
    private static final Set<CollectionType> DYNAMIC_COLLECTIONS = EnumSet.of(CollectionType.FAVORITE,
            CollectionType.RECENT_YOURS,
            CollectionType.YOURS,
            CollectionType.FAMILY_VAULT);

    private ScreensaverCollectionProvider screensaverCollectionProvider;

    /**
     * Package-private; the delegate is created here and not replaced afterwards.
     */
    UserContentScreensaverCollectionProvider (final SamplingRateControllerProvider samplingRateControllerProvider) {
        this.screensaverCollectionProvider = new UserContentScreensaverCollectionProviderDPS(samplingRateControllerProvider);
    }

    @Override
    public ScreensaverCollectionResult fetchScreensaverCollections(final ScreensaverCollectionsRequest request) {
        // Returning early means no store request is made and the delegate records no metrics.
        if (!request.isUserContentAvailable()) {
            return ScreensaverCollectionResult.EMPTY;
        }

        ScreensaverCollectionResult screensaverCollectionResult = this.screensaverCollectionProvider.fetchScreensaverCollections(request);
        List<ScreensaverCollection> filteredCollections = new ArrayList<>();
        // Order of the delegate's list is kept; only removals happen.
        for (ScreensaverCollection collection : screensaverCollectionResult.getCollections()) {
            if (!isFilteredCollection(collection)) {
                filteredCollections.add(collection);
            }
        }

        // The token comes from the unfiltered result, so dropping 3 of 10 collections yields 7
        // collections but the same next token, and the next call resumes after all 10.
        return ScreensaverCollectionResult.builder()
                .screensaverCollectionProviderToken(screensaverCollectionResult.getScreensaverCollectionProviderToken())
                .collections(filteredCollections).build();
    }

    /**
     * Worked cases: THIS_DAY is removed at any count; FAVORITE with count 0 is removed; FAVORITE
     * with count -1 or 5 is kept; a collection of another class is checked only against
     * SUPPRESSED_TYPES, because only UserContentScreensaverCollection exposes a count.
     */
    private boolean isFilteredCollection(final ScreensaverCollection collection) {
        return SUPPRESSED_TYPES.contains(collection.getType()) ||
                (collection instanceof UserContentScreensaverCollection &&
                        ((UserContentScreensaverCollection) collection).getCount() == 0 &&
                        DYNAMIC_COLLECTIONS.contains(collection.getType()));
    }
}
