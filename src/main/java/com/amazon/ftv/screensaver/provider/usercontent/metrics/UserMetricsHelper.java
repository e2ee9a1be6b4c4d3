/*
 * Contract for recording user-content metrics covering collection and item fetches, image loads
 * and collages. Most events come in several overloads: a base form, a form qualified by store
 * library version (plus a composite-photos pivot for items), and a form keyed by collection type.
 * A request event is paired with an outcome event. UserPhotoDataFetcher shows the image-load
 * pattern, calling imageLoadRequest before the fetch and imageLoadRequestFailed or
 * imageLoadRequestSuccess after it. The interface is deprecated.
 */
package com.amazon.ftv.screensaver.provider.usercontent.metrics;

import com.amazon.ftv.screensaver.framework.ScreensaverCollection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection;
import com.amazon.ftv.screensaver.framework.metrics.CompositePhotosEnabledPivot;
import com.amazon.ftv.screensaver.framework.metrics.ImageLayoutPivot;
import com.amazon.ftv.screensaver.provider.usercontent.helpers.StoreLibVersion;

import javax.annotation.Nonnull;

/**
 * Records user content metrics.
 */
@Deprecated
public interface UserMetricsHelper {
    /**
     * Interface constant, so it is implicitly public static final and shared by every
     * implementation.
     */
    String METRICS_COMPONENT = "UserMetricsHelper";
    
    void sourceCollectionIdNotInMediaItem();
    void collectionSelectionIdMapEmpty();
    void sourceCollectionIdNotInCurrentSelection();
    void collectionsRequest();
    /**
     * This overload tags the event with the store library version, such as StoreLibVersion.V4.
     */
    void collectionsRequest(@Nonnull final StoreLibVersion storeLibVersion);
    void collectionsRequestSuccess();
    void collectionsRequestFailed(@Nonnull final Throwable error);
    void collectionsRequestFailed(@Nonnull final Throwable error, @Nonnull final StoreLibVersion storeLibVersion);
    void collectionsEmptyResponse();
    void collectionsEmptyResponse(@Nonnull final StoreLibVersion storeLibVersion);


    /**
     * Item events are keyed by the collection selection being fetched.
     */
    void itemsRequest(@Nonnull final ScreensaverCollectionSelection collectionSelection);
    void itemsRequest(@Nonnull final ScreensaverCollectionSelection collectionSelection,
                      @Nonnull final StoreLibVersion storeLibVersion, final CompositePhotosEnabledPivot compositePhotosPivot);
    void itemsRequestSuccess(@Nonnull final ScreensaverCollectionSelection collectionSelection);
    void itemsRequestSuccess(@Nonnull final ScreensaverCollectionSelection collectionSelection,
                             @Nonnull final StoreLibVersion storeLibVersion,
                             final CompositePhotosEnabledPivot compositePhotosPivot);
    void itemsRequestFailed(@Nonnull final ScreensaverCollectionSelection collectionSelection, @Nonnull final Throwable error);
    void itemsRequestFailed(@Nonnull final ScreensaverCollectionSelection collectionSelection, @Nonnull final Throwable error,
                            @Nonnull final StoreLibVersion storeLibVersion, final CompositePhotosEnabledPivot compositePhotosPivot);
    void itemsEmptyResponse(@Nonnull final ScreensaverCollectionSelection collectionSelection);
    void itemsEmptyResponse(@Nonnull final ScreensaverCollectionSelection collectionSelection,
                            @Nonnull final StoreLibVersion storeLibVersion,
                            final CompositePhotosEnabledPivot compositePhotosPivot);
    /**
     * Kept separate from itemsEmptyResponse, and each has a selection-only form and a versioned
     * form.
     */
    void itemsDataNotAvailable(@Nonnull final ScreensaverCollectionSelection collectionSelection);
    void itemsDataNotAvailable(@Nonnull final ScreensaverCollectionSelection collectionSelection,
                               @Nonnull final StoreLibVersion storeLibVersion,
                               final CompositePhotosEnabledPivot compositePhotosPivot);

    /**
     * These collection-type overloads repeat the request, success, failure and empty events, keyed
     * by type instead of by selection or version.
     */
    void collectionsRequestSuccess(@Nonnull final ScreensaverCollection.CollectionType collectionType);
    void collectionsRequest(@Nonnull final ScreensaverCollection.CollectionType collectionType);
    void collectionsRequestFailed(@Nonnull final ScreensaverCollection.CollectionType collectionType, @Nonnull final Throwable error);
    void collectionsEmptyResponse(@Nonnull final ScreensaverCollection.CollectionType collectionType);

    /**
     * The item events keyed by collection type also include itemsDataNotAvailable, which the
     * collection-type group lacks.
     */
    void itemsRequest(@Nonnull final ScreensaverCollection.CollectionType collectionType);
    void itemsRequestSuccess(@Nonnull final ScreensaverCollection.CollectionType collectionType);
    void itemsRequestFailed(@Nonnull final ScreensaverCollection.CollectionType collectionType, @Nonnull final Throwable error);
    void itemsEmptyResponse(@Nonnull final ScreensaverCollection.CollectionType collectionType);
    void itemsDataNotAvailable(@Nonnull final ScreensaverCollection.CollectionType collectionType);

    /**
     * Image-load events; UserPhotoDataFetcher uses the forms without a pivot, recording
     * imageLoadRequest before the thumbnail call.
     */
    void imageLoadRequest();
    void imageLoadRequest(final ImageLayoutPivot imageLayoutPivot);
    void imageLoadRequestSuccess();
    void imageLoadRequestSuccess(final ImageLayoutPivot imageLayoutPivot);
    void imageLoadRequestFailed(@Nonnull final Throwable error);
    void imageLoadRequestFailed(@Nonnull final Throwable error,
                                @Nonnull final ImageLayoutPivot imageLayoutPivot);

    void collageReceived();
    void collageNotGeneratedYet();
}
