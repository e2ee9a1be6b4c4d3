package com.amazon.ftv.screensaver.provider.usercontent;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.util.Pair;
import androidx.paging.PagedList;

import com.amazon.clouddrive.cdasdk.dps.common.LayoutType;
import com.amazon.ftv.screensaver.framework.BasicScreensaverCollectionSelection;
import com.amazon.ftv.screensaver.framework.OverlaySupportChecker;
import com.amazon.ftv.screensaver.framework.PreparedResourceContainer;
import com.amazon.ftv.screensaver.framework.ResettableScreensaverItemProvider;
import com.amazon.ftv.screensaver.framework.ResumableScreensaverItemProvider;
import com.amazon.ftv.screensaver.framework.ScreensaverCollection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection;
import com.amazon.ftv.screensaver.framework.ScreensaverContext;
import com.amazon.ftv.screensaver.framework.ScreensaverItem;
import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.ClientMetric;
import com.amazon.ftv.screensaver.framework.metrics.CollectionSelectionPivot;
import com.amazon.ftv.screensaver.framework.metrics.ComponentMetrics;
import com.amazon.ftv.screensaver.framework.metrics.CompositePhotosEnabledPivot;
import com.amazon.ftv.screensaver.framework.metrics.MetricRecordingType;
import com.amazon.ftv.screensaver.framework.metrics.minerva.SamplingRateController;
import com.amazon.ftv.screensaver.framework.metrics.minerva.SamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.throwables.AccountNotFoundException;
import com.amazon.ftv.screensaver.framework.throwables.DataLoadException;
import com.amazon.ftv.screensaver.framework.throwables.EmptyCollectionException;
import com.amazon.ftv.screensaver.framework.throwables.ExceptionUtils;
import com.amazon.ftv.screensaver.framework.utils.CollectionTypeConversionException;
import com.amazon.ftv.screensaver.framework.utils.IOUtils;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;
import com.amazon.ftv.screensaver.provider.usercontent.helpers.DataFetcherHelper;
import com.amazon.ftv.screensaver.provider.usercontent.helpers.StoreLibVersion;
import com.amazon.ftv.screensaver.provider.usercontent.metrics.UserContentMetrics;
import com.amazon.ftv.screensaver.provider.usercontent.metrics.UserMetricsHelper;
import com.amazon.ftv.screensaver.provider.usercontent.metrics.UserMetricsHelperImpl;
import com.amazon.ftv.screensaver.provider.usercontent.utils.CollectionTypeConverter;
import com.amazon.photos.datafetcher.PagedDataFetcherRequest;
import com.amazon.photos.datafetcher.model.CollectionContents;
import com.amazon.photos.datafetcher.model.MediaItem;
import com.amazon.photos.datafetcher.model.SmartCroppingCollageCollectionContents;
import com.amazon.photos.datafetcher.search.CollectionType;
import com.amazon.photos.datafetcher.search.SearchConfiguration;
import com.amazon.photos.datafetcher.search.SearchablePhotoCollectionCriteria;
import com.amazon.photos.datafetcher.source.PageKeyedDataFetcherSource;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.Builder;
import lombok.ToString;
import lombok.Value;

/**
 * An implementation of the {@link ScreensaverItemProvider} interface that supplies content from user picture collections.
 *
 * On reset, the ScreensaverItemProvider will be traversed backwards up to 5 times to find a ready item.
 *
 * UserContentScreensaverItemProvider supports resuming playback if continuous playback is enabled.
 * This uses a combination of a token from the data fetcher, used to get the paged position, and an integer offset.
 * A data fetcher PagedList is used to navigate through collections.
 *
 * UserContentScreensaverItemProvider supports the shuffle setting.
 */
public class UserContentScreensaverItemProvider
        implements ResumableScreensaverItemProvider, ResettableScreensaverItemProvider {
    private static final String TAG = "UsrCtntScrnsvrItmPrvdr";
    public static final String METRICS_COMPONENT = "UserContentScreensaverItemProvider";
    static final String PLAYBACK_SETTINGS_PREFS_ID = "user_photo_playback_prefs";
    static final String KEY_OFFSET = "offset";
    static final String KEY_TOKEN = "token";
    static final String KEY_NODE_ID = "node_id";

    // value representing invalid position used in state tracking
    private static final int INVALID_POSITION = -1;

    // the number of items to traverse back during the resetToOldestReadyItem call
    private static final int MAX_RESET_TRAVERSAL = 5;

    // value for the index to start at if there is no saved offset
    private static final int NON_CONTINUOUS_PLAYBACK_START_INDEX = 0;

    private static final String PIVOT_KEY_REASON = "Reason";
    private static final String PIVOT_VALUE_REASON_NO_READY_ITEMS_FOUND = "NoReadyItemsFound";
    private static final String PIVOT_VALUE_REASON_EMPTY_PROVIDER = "EmptyProvider";

    // default time on screen for a single item
    private static final long DEFAULT_MIN_TIME_ON_SCREEN = TimeUnit.SECONDS.toMillis(7);

    private final ScreensaverContext screensaverContext;
    private final SharedPreferences playbackSettings;

    private boolean shouldShuffle;
    private boolean continuousPlayback;

    private final UserMetricsHelper metricsHelper;
    private final ComponentMetrics componentMetrics;

    private final Logger logger;

    private ScreensaverCollectionSelection collectionSelection;
    // dataFetcherHelper provides the data fetcher and the StoreVersion for metrics reporting.
    private DataFetcherHelper dataFetcherHelper;

    // the amount of time intended to remain on screen for a single item
    private long timeOnScreen;

    private PagedList<CollectionContents> activeCollectionItems;
    private final Object activeCollectionItemsLock = new Object();

    // the currentItem that will be in the process of being displayed
    private UserContentScreensaverItem currentItem;

    private boolean isEnabled = true;

    private final Subject<ScreensaverItemProvider> onEnableSubject = PublishSubject.create();
    private final Subject<Direction> onBoundaryReachedSubject = PublishSubject.create();
    private int currentItemIndex;
    private Set<Integer> visitedIndexSet;

    private final Queue<UserContentScreensaverItem> preparedItemForward;
    private final Queue<UserContentScreensaverItem> preparedItemBackwards;

    // resume playback data elements
    private int offset;
    private String token;
    private String nodeId;

    // flag indicating if the smart caption setting is enabled
    private boolean isSmartCaptionEnabled;

    // flag indicating if the smart cropping setting is enabled
    private boolean isCroppingEnabled;

    private Disposable shuffleFetchInitialItemsDisposable;

    private final SamplingRateController samplingRateControllerForWtfLog;

    private boolean compositePhotosWeblabEnabled;
    private boolean singleSmartCroppingWeblabEnabled;
    private boolean collagesWeblabEnabled;
    private final Map<String, Pair<AtomicBoolean, AtomicInteger>> collagesGeneratedMap;

    private final OverlaySupportChecker overlaySupportChecker;

    // create a UserContentScreensaverItemProvider as part of a provider chain
    UserContentScreensaverItemProvider(ScreensaverContext context, OverlaySupportChecker overlaySupportChecker, SamplingRateControllerProvider samplingRateControllerProvider) {
        this.compositePhotosWeblabEnabled = false;
        this.singleSmartCroppingWeblabEnabled = false;
        this.collagesWeblabEnabled = false;
        this.shouldShuffle = false;
        this.continuousPlayback = false;
        this.screensaverContext = context;
        this.overlaySupportChecker = overlaySupportChecker;
        // One preferences file is shared by every instance, and MODE_PRIVATE limits it to this
        // app.
        this.playbackSettings = context.getContext().getSharedPreferences(PLAYBACK_SETTINGS_PREFS_ID, Context.MODE_PRIVATE);
        // Dependencies come from the UserPhotos app component, which must be available before
        // construction.
        this.metricsHelper = new UserMetricsHelperImpl(UserPhotos.getAppComponent().getMetrics());
        this.componentMetrics = new ComponentMetrics(METRICS_COMPONENT, UserPhotos.getAppComponent().getMetrics());
        this.logger = UserPhotos.getAppComponent().getLogger();
        this.dataFetcherHelper = UserPhotos.getAppComponent().getDataFetcherHelper();
        this.timeOnScreen = DEFAULT_MIN_TIME_ON_SCREEN;
        this.currentItemIndex = INVALID_POSITION;
        this.visitedIndexSet = new HashSet<>();
        this.preparedItemForward = new ConcurrentLinkedQueue<>();
        this.preparedItemBackwards = new ConcurrentLinkedQueue<>();
        this.collagesGeneratedMap = new HashMap<>();
        this.samplingRateControllerForWtfLog = samplingRateControllerProvider.createControllerFor(UserContentScreensaverCollectionProviderDPS.TEMP_METRIC_ID_WTF_SAMPLING_ITEMS);
    }

    @Override
    public boolean isShuffled() {
        return shouldShuffle;
    }

    @Override
    public void setIsShuffled(final boolean shouldShuffle) {
        if (this.shouldShuffle == shouldShuffle) {
            return;
        }
        this.shouldShuffle = shouldShuffle;
        // Only refetch once a collection selection has been set for the provider to present.
        if (collectionSelection != null) {
            // The refetch picks up the new shuffle flag through getSearchConfiguration, and it
            // also clears the current list and position. Errors are logged and swallowed.
            shuffleFetchInitialItemsDisposable = fetchInitialItems(collectionSelection)
                    .doOnError((e) -> logger.e(TAG, "Error while changing shuffle setting", e))
                    .onErrorComplete() // We cannot propagate this error through the provider to the screensaver in this case.
                    .doOnComplete(() -> IOUtils.disposeQuietly(shuffleFetchInitialItemsDisposable))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    // The fetch completion provides no information other than a terminal event.
                    .subscribe();
        }
    }

    @Override
    public Integer getItemCount() {
        // size of the active paged list
        return getActiveCollectionSize();
    }

    @Override
    public void destroy() {}

    @Override
    public Completable fetchInitialItems(final ScreensaverCollection collection) {
        final SystemUtil systemUtil = UserPhotos.getAppComponent().getSystemUtil();
        return fetchInitialItems(new BasicScreensaverCollectionSelection(Arrays.asList(collection), ScreensaverCollectionSelection.TRANSIENT, systemUtil.currentTimeMillis(), 0));
    }

    @Override
    public Completable fetchInitialItems(final ScreensaverCollectionSelection collectionSelection) {
        this.collectionSelection = collectionSelection;

        // passing in a new collection selection invalidates the old state
        this.resetInternalState();
        // The state reset above happens at call time, but the fetch runs only on subscription.
        // Until the fetch completes, the provider reports no items.
        return Completable.fromAction(
            () -> this.onCollectionItemsChanged(getNonEmptyCollectionItems())
        );
    }

    /**
     * This provider does not schedule based on metadata.
     *
     * @return  long value of zero to signal the provider does not use metadata scheduling.
     */
    @Override
    public long getRescheduleToleranceInterval() {
        return 0;
    }

    /**
     * Checks if there are items available in the current collection.
     *
     * @return true if there are available, false if not
     */
    @Override
    public boolean hasItemsAvailable() {
        return getActiveCollectionSize() > 0;
    }

    /***
     * Returning an item is not supported.
     * @param item screensaver item to return
     */
    @Override
    public void returnItem(final ScreensaverItem item) {}

    /**
     * Resets all of the transient state related to the current collection contents data being managed
     */
    private void resetInternalState() {
        synchronized (activeCollectionItemsLock) {
            // currentItem and the collage map are not touched here.
            activeCollectionItems = null;
            preparedItemForward.clear();
            preparedItemBackwards.clear();
            currentItemIndex = INVALID_POSITION;
            visitedIndexSet.clear();
        }
    }

    @Override
    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(final boolean enable) {
        if (this.isEnabled == enable) {
            return;
        }
        this.isEnabled = enable;
        // Emits only on an actual change, carrying this provider.
        this.onEnableSubject.onNext(this);
    }

    PagedList<CollectionContents> getNonEmptyCollectionItems() throws EmptyCollectionException, AccountNotFoundException, DataLoadException {
        Objects.requireNonNull(collectionSelection);
        final StoreLibVersion storeVersion = dataFetcherHelper.getStoreVersionToUse();
        final CompositePhotosEnabledPivot compositePhotosEnabledPivot = getCompositePhotosEnabledPivot();
        metricsHelper.itemsRequest(collectionSelection, storeVersion, compositePhotosEnabledPivot);
        // attempt to retrieve collection from data service
        PagedList<CollectionContents> collectionItems;
        try {
            // blocking call to get items
            collectionItems = this.getCollectionItems().blockingGet();

            // trigger a collection name update if any item is missing its source collection title
            processCollectionNamesFromItemsList(collectionItems);
            metricsHelper.itemsRequestSuccess(collectionSelection, storeVersion, compositePhotosEnabledPivot);

            if (collectionItems == null || collectionItems.isEmpty()) {
                metricsHelper.itemsEmptyResponse(collectionSelection, storeVersion, compositePhotosEnabledPivot);
            }
        } catch (final CollectionTypeConversionException cctex) {
               // this means the items were requested for a collection selection with a collection type that can't be converted to an SDK type
               componentMetrics.recordSimpleEvent(UserContentMetrics.ItemsRequestedForInvalidCollectionType);
               metricsHelper.itemsRequestFailed(collectionSelection, cctex, storeVersion, compositePhotosEnabledPivot);
               throw new DataLoadException("Items requested for invalid collection type", cctex);
        } catch (final Throwable thrown) {
            // record the failure and rethrow, mapped to a known exception where possible
            metricsHelper.itemsRequestFailed(collectionSelection, thrown, storeVersion, compositePhotosEnabledPivot);
            logger.e(TAG, "Error when trying to load items for collection selection", thrown);
           // Only sampled failures reach the wtf log; the error log above always runs.
           if (samplingRateControllerForWtfLog.acceptSample()) {
               logger.wtf(TAG, "Items loading error, StoreVersionInUse: " + storeVersion, thrown);
            }

            // Mapping order is account errors first, then interrupted I/O. Anything else, such as
            // the IllegalArgumentException for AMAZON_COLLECTION, is rethrown unchanged.
            if (ExceptionUtils.isThrowableAccountNotFoundException(thrown)) {
                throw new AccountNotFoundException("Unable to find account.", thrown);
            }

            if (ExceptionUtils.isThrowableFromInterruptedIOException(thrown)) {
                logger.w(TAG, "InterruptedIOException while attempting to get collection contents.", thrown);
                throw new DataLoadException("InterruptedIOException while attempting to get collection contents.");
            }

            // This compiles through precise rethrow: thrown is effectively final, and the only
            // checked exception the try block declares is caught above.
            throw thrown;
        }

        // This runs after the success metric, so an empty result is recorded both as a successful
        // request and as an empty response before EmptyCollectionException is thrown.
        if (collectionItems == null || collectionItems.isEmpty()) {
            throw new EmptyCollectionException("Empty collection items for selection");
        }

        return collectionItems;
    }

    /**
     * Creates a pivot for the state of the composite photos enabled weblab.
     *
     * @return the composite photos enabled pivot
     */
    private CompositePhotosEnabledPivot getCompositePhotosEnabledPivot() {
        return new CompositePhotosEnabledPivot(isCompositePhotosEnabled());
    }

    /**
     * Retrieves collection items from the data fetcher
     *
     * @return a PagedList of CollectionContents
     */
    Single<PagedList<CollectionContents>> getCollectionItems() throws CollectionTypeConversionException {
        Objects.requireNonNull(collectionSelection);
        // search configuration based on collection selection
        final SearchConfiguration searchConfiguration = this.getSearchConfiguration();

        // grab persistent data for resume point
        final String token = playbackSettings.getString(KEY_TOKEN, null);
        // Resume values come straight from preferences, not from the in-memory fields. Only the
        // setResumePoint overloads write them, and both skip writing when continuous playback is
        // off. The values here are therefore those saved while it was on, until resetSettings
        // clears them.
        final int offset = playbackSettings.getInt(KEY_OFFSET, NON_CONTINUOUS_PLAYBACK_START_INDEX);

        // create the page request
        final PagedDataFetcherRequest searchRequest
                = new PagedDataFetcherRequest<>(offset, searchConfiguration, token);

        // apply search and return value
        return dataFetcherHelper.getPageKeyedSearchDataFetcher().getPagedList(searchRequest);
    }

    /**
     * Signals the collection name change bus if an item in the list has no source collection title.
     *
     * @param collectionItems the loaded collection items
     */
    private void processCollectionNamesFromItemsList(final PagedList<CollectionContents> collectionItems) {
        if (!isSmartCaptionEnabled) {
            logger.i(TAG, "Do not attempt to update collection name. Smart captions not enabled");
            return;
        }

        if (collectionItems == null) {
            logger.i(TAG, "Do not attempt to update collection names. collectionItems are null.");
            return;
        }

        // Checks at most the first 200 contents and stops at the first missing title, so the bus
        // gets at most one signal per load.
        for (int index=0; index < collectionItems.size() && index < 200; index++) {
            final CollectionContents collectionItem = collectionItems.get(index);

            // skip missing or empty contents
            if (collectionItem == null || collectionItem.getMediaItems().isEmpty()) {
                continue;
            }

            for( final MediaItem mediaItem : collectionItem.getMediaItems()) {
                final String sourceCollectionName = mediaItem != null ? mediaItem.getSourceCollectionTitle() : null;

                //If there is no collection title, request a collection name update.
                if (sourceCollectionName == null) {
                    final Observer<Boolean> collectionNameChangeBus = screensaverContext.getCollectionNameChangeBus();
                    if (collectionNameChangeBus != null) {
                        logger.i(TAG, "Source collection title is null. Attempt collection name update, if necessary");
                        // Triggers the check and update for collection names
                        collectionNameChangeBus.onNext(true);
                        return;
                    } else {
                        // Scanning continues after this, so this can be logged once for each
                        // untitled item in range.
                        logger.wtf(TAG, "Source collection title is null. Unable to attempt collection name update because bus is null");
                    }
                }
            }
        }
    }

    /**
     * Invoked when the collection items change
     *
     * @param collectionItems the new collection of items
     */
    private void onCollectionItemsChanged(final PagedList<CollectionContents> collectionItems) {
        synchronized (activeCollectionItemsLock) {
            // flush old state
            this.activeCollectionItems = collectionItems;

            this.currentItemIndex = INVALID_POSITION;
            this.visitedIndexSet.clear();
            this.collagesGeneratedMap.clear();

            // update the pointers to objects now in the new collection
            this.updateInternalStateIfNeeded();

            if (isCompositePhotosEnabled()) {
                recordItemFetchedMetrics();
            }
        }
    }

    /**
     * Records the current treatment placement of single and composite photos.
     */
    private void recordItemFetchedMetrics() {
        int portraitCount = 0;
        int compositeCount = 0;
        for (final CollectionContents collectionContents : activeCollectionItems) {
            // A SINGLE item counts as portrait only when it is taller than wide; square and
            // landscape ones are not counted. Every media item in other layouts is counted.
            // Example: two singles, one portrait, plus a three-item composite give 1 and 3.
            if (LayoutType.SINGLE.name().equals(collectionContents.getLayoutType())) {
                final MediaItem item = collectionContents.getMediaItems().get(0);
                if (item.getHeight() > item.getWidth()) {
                    portraitCount++;
                }
            } else {
                compositeCount += collectionContents.getMediaItems().size();
            }
        }

        componentMetrics.recordCustomMetric(
                new ClientMetric().withPageName(LayoutType.SINGLE.name())
                        .addCounter(UserContentMetrics.PortraitPhotosTreatment, portraitCount),
                MetricRecordingType.CUSTOMER);

        componentMetrics.recordCustomMetric(
                new ClientMetric().withPageName("COMPOSITE")
                        .addCounter(UserContentMetrics.PortraitPhotosTreatment, compositeCount),
                MetricRecordingType.CUSTOMER);
    }

    /**
     * Unlike onCollectionItemsChanged, this neither takes the lock nor resets the index and
     * visited set.
     */
    void setActiveCollectionItems(PagedList<CollectionContents> activeCollectionItems) {
        this.activeCollectionItems = activeCollectionItems;
    }

    /**
     * Create a map of the position of all nodeIds within the loaded collection.
     *
     * @return  a map keyed by nodeId and valued with the integer index
     */
    Map<String, Integer> createNodeIdPositionMap() {
        final Map<String, Integer> retVal = new HashMap<>();
        int count = 0;
        // Requires activeCollectionItems to be set.
        for (CollectionContents collectionContents : activeCollectionItems) {
            if (collectionContents != null) {
                for (MediaItem mediaItem : collectionContents.getMediaItems()) {
                    // Every media item of a composite maps to the same index, and a node id seen
                    // again later overwrites its earlier position.
                    retVal.put(mediaItem.getNodeId(), count);
                }
            }
            // Null entries are counted too, so positions stay equal to list indices.
            count++;
        }
        return retVal;
    }

    /**
     * If the saved node id is present in the current collection,
     * move the current index to its position.
     */
    private void updateInternalStateIfNeeded() {
        final String nodeId = playbackSettings.getString(KEY_NODE_ID, null);
        if (nodeId == null) {
            return;
        }
        final Map<String, Integer> nodeIdPositionMap = createNodeIdPositionMap();
        final Integer resumeIndex = nodeIdPositionMap.get(nodeId);
        if (resumeIndex != null) {
            // The index is set to the saved item itself, so the next forward checkout shows the
            // item after it. The fallback in resetToOldestReadyItem instead backs up one step, so
            // there the saved item is shown.
            currentItemIndex = resumeIndex;
        }
    }

    @Override
    public void prepItemForCheckout(final Direction direction) {
        prepareItemsForCheckout();
    }

    /**
     * Retrieves the next item for display on screen.
     *
     * @return the next screensaver item for display on screen, null if none
     */
    UserContentScreensaverItem getNextItem(final Direction direction) {
        // The lock is reentrant, so calls from checkoutItem or from resetToOldestReadyItem while
        // it is held do not deadlock.
        synchronized (activeCollectionItemsLock) {
            final int size = getActiveCollectionSize();

            // if the provider has no active items, report null since nothing can be provided
            if (size == 0) {
                metricsHelper.itemsDataNotAvailable(collectionSelection, dataFetcherHelper.getStoreVersionToUse(), getCompositePhotosEnabledPivot());
                return null;
            }

            return checkoutItem(getNextItemIndex(currentItemIndex, direction, size));
        }
    }

    /**
     * Calculates the index of the item that comes after the current index,
     * in the direction specified by {@link Direction}
     *
     * @param index the index of the item to calculate the next of
     * @param direction the direction to increase the index by
     * @param collectionSize the size of the collection
     * @return the index of the calculated next item
     */
    int getNextItemIndex(final int index, final Direction direction, int collectionSize) {
        // an empty collection has no next index
        if (collectionSize == 0) {
            logger.w(TAG, "trying to get next index when collectionSize is 0!");
            // An empty collection yields no position.
            return INVALID_POSITION;
        }
        // Wraps at both ends. With size 5: index 4 FORWARD gives 0 and index 0 BACKWARDS gives 4.
        // INVALID_POSITION (-1) gives 0 FORWARD and 4 BACKWARDS, which is how the first checkout
        // lands on an end of the list.
        return direction == Direction.FORWARD ? ((index + 1) % collectionSize) : ((index - 1) < 0 ? (collectionSize - 1) : (index - 1));
    }

    /**
     * Performs a single step opposite to the given direction within the collection,
     * including the wrapping behavior
     *
     * @param index current index to be calculated over
     * @param direction {@link Direction} of playback
     * @param collectionSize the size of the collection
     * @return the index one step back from the given index
     */
    private int backtrackStepInCollection(final int index, final Direction direction, int collectionSize) {
        Direction oppositeDirection = direction == Direction.FORWARD ? Direction.BACKWARDS : Direction.FORWARD;
        // For FORWARD playback this steps back one index, and for BACKWARDS one forward, with the
        // same wrapping.
        return getNextItemIndex(index, oppositeDirection, collectionSize);
    }

    /**
     * Retrieves the current index for tracking
     *
     * @return the current index for tracking
     */
    int getCurrentItemIndex() {
        return this.currentItemIndex;
    }

    /**
     * Replaces the set of visited indices
     *
     * @param visitedIndexSet the visited index set to use
     */
    void setVisitedIndexSet(Set<Integer> visitedIndexSet) {
        // The set is changed later with add, remove and clear, so it must be modifiable.
        this.visitedIndexSet = visitedIndexSet;
    }

    /**
     * Removes and returns the prepared item for the given direction.
     */
    private UserContentScreensaverItem getPreparedItem(Direction direction) {
        switch(direction) {
            case FORWARD:
                // poll removes the item, so each prepared item is handed out at most once.
                return preparedItemForward.poll();
            case BACKWARDS:
                return preparedItemBackwards.poll();
            default:
                // should not get here
                return null;
        }
    }

    /**
     * Peeks at the next item in the Queue for the given direction
     */
    private UserContentScreensaverItem peekPreparedItem(Direction direction) {
        switch(direction) {
            case FORWARD:
                return preparedItemForward.peek();
            case BACKWARDS:
                return preparedItemBackwards.peek();
            default:
                // should not get here
                return null;
        }
    }


    @Override
    public ScreensaverItem checkoutItem(Direction direction) {
        UserContentScreensaverItem item = getPreparedItem(direction);

        // if a prepared item was found use it otherwise revert to behavior of creating an unprepared item
        if (item != null) {
            this.currentItem = item;
        } else {
            componentMetrics.recordCustomMetric(new ClientMetric().addCounter(UserContentMetrics.NoPreparedItemOnCheckout, 1).addPivot(new CollectionSelectionPivot(collectionSelection)));
            logger.w(TAG, "No prepared item available, checking out unprepared item!");
            this.currentItem = getNextItem(direction);
        }

        synchronized (activeCollectionItemsLock) {
            // Records the index being left, the item shown until now, so the visited set never
            // holds the item about to be returned. The first checkout adds INVALID_POSITION.
            visitedIndexSet.add(currentItemIndex);
        }
        // The index advances even when no item could be built, so the position keeps moving with
        // each checkout.
        currentItemIndex = getNextItemIndex(currentItemIndex, direction, getActiveCollectionSize());
        // Must run after the index moves so the queues hold the neighbours of the new position.
        prepareItemsForCheckout();

        // store appropriate resume points
        saveContinuePlaybackInfo(currentItemIndex);

        return currentItem;

    }

    /**
     * Parses the item id, or returns INVALID_POSITION for a null item.
     */
    private int getItemId(UserContentScreensaverItem item) {
        if (item != null) {
            // The id is compared with collection indices in itemsAlreadyPrepared, so it is
            // expected to be an integer string; anything else throws NumberFormatException.
            return Integer.parseInt(item.getId());
        } else {
            return INVALID_POSITION;
        }
    }

    /**
     * determines if there are items already prepped so we don't redundantly prep and thrash the
     * prepared queues
     * @return true if both prepared items match the next indices
     */
    boolean itemsAlreadyPrepared() {
        int prepFwdItemId = getItemId(preparedItemForward.peek());
        int prepBacItemId = getItemId(preparedItemBackwards.peek());
        int nextFwdIndex = getNextItemIndex(currentItemIndex, Direction.FORWARD, getActiveCollectionSize());
        int nextBackIndex = getNextItemIndex(currentItemIndex, Direction.BACKWARDS, getActiveCollectionSize());

        // Both queue heads must sit exactly on the two neighbours of the current index. The > 0
        // tests also reject an empty queue, whose id is INVALID_POSITION. An item at index 0 never
        // counts as already prepared, so the queues are rebuilt whenever index 0 is a neighbour.
        return prepFwdItemId==nextFwdIndex
                && prepBacItemId==nextBackIndex
                && prepFwdItemId > 0
                && prepBacItemId > 0;
    }

    void prepareItemsForCheckout() {
        if (itemsAlreadyPrepared()) {
            logger.i(TAG, "No prep needed. Items already prepped.");
            return;
        }

        // flush existing cached items
        preparedItemForward.clear();
        preparedItemBackwards.clear();

        // Both neighbours are built here on the calling thread, including resource preparation.
        final UserContentScreensaverItem nextItemForward = getNextItem(Direction.FORWARD);
        final UserContentScreensaverItem nextItemBackwards = getNextItem(Direction.BACKWARDS);

        if (nextItemForward != null) {
            preparedItemForward.add(nextItemForward);
        }

        if (nextItemBackwards != null) {
            preparedItemBackwards.add(nextItemBackwards);
        }
    }


    protected void setCurrentItemIndex(int currentItemIndex) {
        this.currentItemIndex = currentItemIndex;
    }

    private void saveContinuePlaybackInfo(int index) {
        if (index != INVALID_POSITION && activeCollectionItems != null && activeCollectionItems.getDataSource() instanceof PageKeyedDataFetcherSource) {
            final PageKeyedDataFetcherSource pagedListSource = (PageKeyedDataFetcherSource) activeCollectionItems.getDataSource();
            // floorEntry picks the entry with the greatest count not above the index. Example:
            // keys 0 and 50 with index 73 give the token stored at 50. With no such entry the
            // previous token is kept.
            final Map.Entry token = pagedListSource.getCountTokenMap().floorEntry(index);
            if (token != null) {
                this.token = (String) token.getValue();
            }
        }
    }

    /**
     * Checks out a new item using the collection item at provided position in the collection
     *
     * @param position position within the collection
     * @return checked out item, or null if none is available
     */
    UserContentScreensaverItem checkoutItem(final int position) {
        // get the item at the provided position. may be null.
        final CollectionContents nextContent = getActiveCollectionItem(position);

        // test against a provided index that is outside the current size. may be null.
        if (nextContent == null || nextContent.getMediaItems().isEmpty()) {
            return null;
        }

        // attempt to create an item
        final UserContentScreensaverItem checkedOutItem = createScreensaverItem(nextContent, position);

        if (checkedOutItem instanceof PreparedResourceContainer) {
            ((PreparedResourceContainer) checkedOutItem).prepareResources();
        }

        // if the resource fetch takes too long, return null to prevent display
        if (checkedOutItem.imageUnavailableLong()) {
            return null;
        }

        // store the state necessary to operate this provider
        if (!nextContent.getMediaItems().isEmpty()) {
            // Prepared neighbours are built through this method too, so nodeId follows the last
            // item built successfully. After prepareItemsForCheckout that is the backward
            // neighbour when one was built, not the item on screen.
            nodeId = nextContent.getMediaItems().get(0).getNodeId();
        }

        // return the new item
        return checkedOutItem;

    }

    /**
     * Creates a {@link UserContentScreensaverItem} appropriate for the collectionContents
     *
     * @param collectionContents contents that will create the ScreensaverItem
     * @param position position within the collection
     *
     * @return the ScreensaverItem
     */
    UserContentScreensaverItem createScreensaverItem(CollectionContents collectionContents, final int position) {
        final boolean isCollageMedia = collectionContents instanceof SmartCroppingCollageCollectionContents;
        // True when single-item smart cropping is on, or for any layout other than SINGLE. When
        // false, both branches below are skipped and the legacy item is built.
        final boolean isSmartCroppingLayoutType = singleSmartCroppingWeblabEnabled || !LayoutType.SINGLE.name().equals(collectionContents.getLayoutType());

        // Precedence is collage first, then smart cropping, then the legacy item, which uses only
        // the first media item of the contents.
        if (collagesWeblabEnabled && isSmartCroppingLayoutType && isCollageMedia) {
            SmartCroppingCollageCollectionContents smartCroppingCollageCollectionContents =
                    (SmartCroppingCollageCollectionContents) collectionContents;
            // Collage state is keyed by content id and shared by every item built for the same
            // content. A prepared neighbour and a later checkout of that content therefore see the
            // same flag and counter. The flag starts true only for the COLLAGE layout, and the map
            // is cleared when a new list arrives.
            Pair<AtomicBoolean, AtomicInteger> collageGenerationInfo = collagesGeneratedMap.get(smartCroppingCollageCollectionContents.getId());
            if (collageGenerationInfo == null) {
                collageGenerationInfo = new Pair<>(new AtomicBoolean(collectionContents.getLayoutType()
                        .equals(LayoutType.COLLAGE.name())), new AtomicInteger(0));
                collagesGeneratedMap.put(smartCroppingCollageCollectionContents.getId(), collageGenerationInfo);
            }

            return new UserContentScreensaverSmartCroppingCollageItem(this,
                    smartCroppingCollageCollectionContents,
                    screensaverContext,
                    collectionSelection,
                    position,
                    timeOnScreen,
                    isSmartCaptionEnabled,
                    metricsHelper,
                    overlaySupportChecker,
                    collageGenerationInfo.first,
                    collageGenerationInfo.second
            );
        }

        if (compositePhotosWeblabEnabled && isSmartCroppingLayoutType) {
            return new UserContentScreensaverSmartCroppingItem(
                    this,
                    collectionContents,
                    screensaverContext,
                    collectionSelection,
                    position,
                    timeOnScreen,
                    isSmartCaptionEnabled,
                    metricsHelper,
                    overlaySupportChecker
            );
        }

        return new UserContentScreensaverLegacySingleItem(
            this,
            collectionContents.getMediaItems().get(0),
            screensaverContext,
            collectionSelection,
            position,
            timeOnScreen,
            isSmartCaptionEnabled,
            isCroppingEnabled,
            metricsHelper
        );
    }

    @Override
    public long getCadenceInterval() {
        return timeOnScreen;
    }

    @Override
    public void setCadenceInterval(long duration) {
        // Items already built keep the duration they were created with; only items built later use
        // the new one.
        this.timeOnScreen = duration;
    }

    public boolean getSmartCaptionState() {
        return isSmartCaptionEnabled;
    }

    public void setCompositePhotosWeblabEnabled(boolean isCompositePhotosWeblabEnabled) {
        this.compositePhotosWeblabEnabled = isCompositePhotosWeblabEnabled;
    }

    public void setSingleSmartCroppingWeblabEnabled(boolean isSingleSmartCroppingWeblabEnabled) {
        this.singleSmartCroppingWeblabEnabled = isSingleSmartCroppingWeblabEnabled;
    }

    public void setCollagesWeblabEnabled(boolean isCollagesWeblabEnabled) {
        this.collagesWeblabEnabled = isCollagesWeblabEnabled;
    }

    /**
     * Returns the collection item at the index, or null if it is out of range.
     *
     * @param index position within the collection
     * @return the collection item, or null
     */
    CollectionContents getActiveCollectionItem(final int index) {
        if (activeCollectionItems != null) {
            // loadAround is a nonblocking call to signal to the paged list to fetch data.
            activeCollectionItems.loadAround(index);
        }

        return (activeCollectionItems == null || index < 0 || index >= activeCollectionItems.size())
                ? null
                : activeCollectionItems.get(index);
    }
    /**
     * Returns the size of the active collection
     */
    int getActiveCollectionSize() {
        return activeCollectionItems == null ? 0 : activeCollectionItems.size();
    }

    SearchConfiguration getSearchConfiguration() throws CollectionTypeConversionException {
        Objects.requireNonNull(collectionSelection);
        final List<ScreensaverCollection> selectedCollections = collectionSelection.getSelectedScreensaverCollections();
        final SearchConfiguration searchConfiguration;
        // One collection uses its type-specific configuration; zero or several use CUSTOM. The
        // AMAZON_COLLECTION rejection applies only on the single-collection path.
        if (selectedCollections.size() == 1) {
            searchConfiguration = getSearchConfigurationForType(selectedCollections.get(0).getType());
        } else {
            searchConfiguration = CollectionType.CUSTOM.toSearchConfiguration();
        }
        searchConfiguration.setCollectionCriteria(collectionsToCriteria(selectedCollections));
        // The flags are read when the configuration is built, so changes take effect on the next
        // fetch only.
        searchConfiguration.setShuffleEnabled(this.shouldShuffle);
        searchConfiguration.setCompositePhotosEnabled(isCompositePhotosEnabled());
        searchConfiguration.setCollagesEnabled(isCollagesEnabled());
        return searchConfiguration;
    }

    private List<SearchablePhotoCollectionCriteria> collectionsToCriteria(List<ScreensaverCollection> collections) throws CollectionTypeConversionException {
        CollectionTypeConverter collectionTypeConverter = UserPhotos.getAppComponent().getCollectionTypeConverter();
        List<SearchablePhotoCollectionCriteria> criteria = new ArrayList<>();
        for (ScreensaverCollection collection : collections) {
            criteria.add(new SearchablePhotoCollectionCriteria(
                    collection.getName(),
                    collection.getId(),
                    collectionTypeConverter.convert(collection.getType())));
        }
        return criteria;
    }

    /**
     * Retrieves the appropriate SearchConfiguration for the ScreensaverCollectionType
     *
     * @param type the type of collection
     * @return the SearchConfiguration for the type
     */
    private SearchConfiguration getSearchConfigurationForType(ScreensaverCollection.CollectionType type) throws CollectionTypeConversionException {
        if (ScreensaverCollection.CollectionType.AMAZON_COLLECTION.equals(type)) {
            // the Amazon Collection is not user content and cannot be searched here
            throw new IllegalArgumentException("The Amazon Collection is not user content.");
        }

        return UserPhotos.getAppComponent().getCollectionTypeConverter().convert(type).toSearchConfiguration();
    }

    /**
     * Sets the collection selection used for the internally fetched collection.
     *
     * @param collection the {@link ScreensaverCollection} to be used for a direct load over fetchInitialData
     */
    void setCurrentCollectionSelection(final ScreensaverCollection collection) {
        final SystemUtil systemUtil = UserPhotos.getAppComponent().getSystemUtil();
        this.setCurrentCollectionSelection(new BasicScreensaverCollectionSelection(Arrays.asList(collection), ScreensaverCollectionSelection.TRANSIENT, systemUtil));
    }

    /**
     * Sets the collection selection directly without calling fetchInitialItems.
     *
     * @param collectionSelection {@link ScreensaverCollectionSelection} to set as the state in this provider
     */
    void setCurrentCollectionSelection(final ScreensaverCollectionSelection collectionSelection) {
        this.collectionSelection = collectionSelection;
    }

    public void updateSmartCaptionState(final boolean isEnabled) {
        this.isSmartCaptionEnabled = isEnabled;
        // Pushes the change to the item on screen and to any queued ones; items built later read
        // the field directly.
        if (this.currentItem != null) {
            this.currentItem.updateSmartCaptionState(isEnabled);
        }
        updateSmartCaptionState(isEnabled, this.preparedItemForward);
        updateSmartCaptionState(isEnabled, this.preparedItemBackwards);
    }

    private void updateSmartCaptionState(final boolean isEnabled, final Queue<UserContentScreensaverItem> itemsToUpdate) {
        for (final UserContentScreensaverItem item : itemsToUpdate) {
            item.updateSmartCaptionState(isEnabled);
        }
    }

    public void updateCroppingState(final boolean isEnabled) {
        // The cropping flag reaches new items only through the legacy single item.
        this.isCroppingEnabled = isEnabled;
        if (this.currentItem != null) {
            this.currentItem.updateCroppingState(isEnabled);
        }
        updateCroppingState(isEnabled, this.preparedItemForward);
        updateCroppingState(isEnabled, this.preparedItemBackwards);
    }

    private void updateCroppingState(final boolean isEnabled, final Queue<UserContentScreensaverItem> itemsToUpdate) {
        for (final UserContentScreensaverItem item : itemsToUpdate) {
            item.updateCroppingState(isEnabled);
        }
    }
    /**
     * Allows the screensaver to receive notice that the provider has been enabled/disabled
     */
    @Override
    public Observable<ScreensaverItemProvider> getOnEnableObservable() {
        return this.onEnableSubject;
    }

    /**
     * Observable for boundary reached events
     */
    @Override
    public Observable<Direction> getBoundaryReachedObservable() {
        return onBoundaryReachedSubject;
    }

    /**
     * Clears out persisted settings to initial state
     */
    @Override
    public void resetSettings() {
        playbackSettings.edit().clear().apply();
    }

    @Override
    public void loadResumePoint() {
        if (continuousPlayback) {
            offset = playbackSettings.getInt(KEY_OFFSET, 0);
            token = playbackSettings.getString(KEY_TOKEN, null);
            nodeId = playbackSettings.getString(KEY_NODE_ID, null);
        } else {
            // Persisted values are left untouched; only the in-memory resume point goes back to
            // the start.
            offset = 0;
            token = null;
            nodeId = null;
        }
    }

    @Override
    public void setResumePoint() {
        if (!continuousPlayback) {
            return;
        }
        // offset is persisted as last loaded by loadResumePoint, because checkout updates token
        // and nodeId but never offset. Each key is written by its own apply.
        playbackSettings.edit().putInt(KEY_OFFSET, offset).apply();
        playbackSettings.edit().putString(KEY_TOKEN, token).apply();
        playbackSettings.edit().putString(KEY_NODE_ID, nodeId).apply();
    }

    @Override
    public void setResumePoint(ResumePoint resumePoint) {
        if (!continuousPlayback) {
            return;
        }
        // This check comes after the continuous playback guard, so with playback off an
        // unsupported resume point is ignored instead of throwing.
        if (!(resumePoint instanceof UserPhotosProviderResumePoint)) {
            throw new IllegalArgumentException("Unsupported resumePoint");
        }
        playbackSettings.edit().putInt(KEY_OFFSET, ((UserPhotosProviderResumePoint) resumePoint).getOffset()).apply();
        playbackSettings.edit().putString(KEY_TOKEN, ((UserPhotosProviderResumePoint) resumePoint).getToken()).apply();
        playbackSettings.edit().putString(KEY_NODE_ID, ((UserPhotosProviderResumePoint) resumePoint).getNodeId()).apply();
    }

    @Override
    public ResumePoint createResumePoint() {
        return UserPhotosProviderResumePoint.builder()
                .offset(offset)
                .token(token)
                .nodeId(nodeId)
                .build();
    }

    int getOffset() {
        return offset;
    }

    String getToken() {
        return token;
    }

    String getNodeId() {
        return nodeId;
    }

    /**
     * Enables or disables continuous playback
     * @param continuousPlayback if true, resume points are loaded from and saved to the playback settings.
     */
    @Override
    public void setContinuousPlaybackEnabled(boolean continuousPlayback) {
        this.continuousPlayback = continuousPlayback;
    }

    /**
     * This method attempts to provide a prepared item that has already loaded so that the Screensaver doesn't have to wait
     * for it to be checked out and prepared. If there's no prepared item or the prepared item is not ready, it looks
     * through previously played items for a ready item.
     *
     * First check for a prepped item available to display.
     * If not, iterate back through up to 5 previously seen items to find one still available.
     * If none is found, fall back to the saved node id position.
     *
     * If there is a prepared item that is ready to provide, this method returns immediately.
     * Otherwise items are checked out synchronously, so call this method from a background thread.
     */
    @Override
    public void resetToOldestReadyItem(Direction direction) {
        // if there is a prepared item that is ready, there is no need to traverse backwards.
        UserContentScreensaverItem preparedItem = peekPreparedItem(direction);
        if (preparedItem != null && preparedItem.isReady()) {
            logger.w(TAG, "Nothing to do. Prepared ready item available.");
            return;
        }

        componentMetrics.recordCustomMetric(new ClientMetric().addCounter(UserContentMetrics.AttemptToResetToOldestItem, 1).addPivot(new CollectionSelectionPivot(collectionSelection)));
        synchronized (activeCollectionItemsLock) {
            if (activeCollectionItems == null || activeCollectionItems.isEmpty()) {
                logger.w(TAG, "No list of items available! Failed to reset to earliest ready item.");
                componentMetrics.recordCustomMetric(new ClientMetric().addCounter(UserContentMetrics.FailedToResetToOldestItem, 1).addMetadata(PIVOT_KEY_REASON, PIVOT_VALUE_REASON_EMPTY_PROVIDER).addPivot(new CollectionSelectionPivot(collectionSelection)));
                return;
            }

            // The current index is dropped from the visited set first. In collections of five or
            // fewer items the walk wraps around, and without this it could settle on the item
            // being replaced.
            visitedIndexSet.remove(currentItemIndex);
            final int size = getActiveCollectionSize();
            int traversedIndex = currentItemIndex;
            int currentReadyIndex = INVALID_POSITION;
            if (currentItemIndex >= 0 && currentItemIndex < size) {
                currentReadyIndex = currentItemIndex;
            }

            // Walks up to MAX_RESET_TRAVERSAL steps against the playback direction and keeps the
            // farthest visited index it finds, so the oldest recently shown item wins. Example:
            // size 10, current index 6, FORWARD, visited {2,3,4,5}. The steps reach 5, 4, 3, 2 and
            // 1, so currentReadyIndex ends at 2. The loop does not start when currentItemIndex is
            // INVALID_POSITION.
            for (int count = 0 ; count < MAX_RESET_TRAVERSAL && traversedIndex >= 0 && traversedIndex < size; count++) {
                traversedIndex = backtrackStepInCollection(traversedIndex, direction, size);
                if (traversedIndex >= 0 && traversedIndex < size && visitedIndexSet.contains(traversedIndex)) {
                    currentReadyIndex = traversedIndex;
                }
            }

            boolean prepped = prepOldestReadyItemForCheckoutIfAvailable(currentReadyIndex, direction);

            // Fallback when nothing nearby could be built. It moves to the persisted node id's
            // position, or keeps the current index if that id is absent, and tries that index.
            if (!prepped) {
                updateInternalStateIfNeeded();
                traversedIndex = currentItemIndex;
                prepped = prepOldestReadyItemForCheckoutIfAvailable(traversedIndex, direction);
            }

            if (prepped) {
                componentMetrics.recordCustomMetric(new ClientMetric().addCounter(UserContentMetrics.SuccessfullyResetToOldestItem, 1).addPivot(new CollectionSelectionPivot(collectionSelection)));
            } else {
                componentMetrics.recordCustomMetric(new ClientMetric().addCounter(UserContentMetrics.FailedToResetToOldestItem, 1).addMetadata(PIVOT_KEY_REASON, PIVOT_VALUE_REASON_NO_READY_ITEMS_FOUND).addPivot(new CollectionSelectionPivot(collectionSelection)));
            }
        }
    }

    private boolean prepOldestReadyItemForCheckoutIfAvailable(int traversedIndex, Direction direction) {
        // checkoutItem builds and prepares a full item here only to test that it can be shown; the
        // item itself is dropped.
        if (traversedIndex >= 0 && traversedIndex <= getActiveCollectionSize() && checkoutItem(traversedIndex) != null) {
            // Parks the index one step before the ready item so the next checkout in this
            // direction returns that item. A ready index 2 going FORWARD gives currentItemIndex 1,
            // and prepareItemsForCheckout then queues index 2 forward and index 0 backwards.
            currentItemIndex = backtrackStepInCollection(traversedIndex, direction, getActiveCollectionSize());
            prepareItemsForCheckout();
            return true;
        }
        return false;
    }

    private boolean isCompositePhotosEnabled() {
        return compositePhotosWeblabEnabled;
    }

    private boolean isCollagesEnabled() {
        return collagesWeblabEnabled;
    }

    @Value
    @Builder
    @ToString
    static class UserPhotosProviderResumePoint implements ResumableScreensaverItemProvider.ResumePoint {
        int offset;
        String token;
        String nodeId;
    }
}
