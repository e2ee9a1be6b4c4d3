/*
 * Supplies screensaver items for one stock-content collection selection. fetchInitialItems must
 * run first: it loads the selection's media list into activeMediaItems, picks the start index from
 * offset and queues a prepared initial item. Each checkoutItem then hands out the queued neighbour
 * (or builds one), advances currentItemIndex and prepares the items on both sides of it in the
 * forward and backward queues. When the cache manager reports too little bandwidth, stepping
 * switches from list order to loopItemIndexList, and resetToOldestReadyItem rebuilds that list by
 * stepping back from the current index. With continuous playback on, the current index is saved to
 * SharedPreferences and read back as the next start offset.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.amazon.ftv.ambient.ambientphotos.metrics.AmbientAppMetrics;
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.cache.AssetLoaderWrapper;
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.cache.VideoCache;
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.StockContentMediaItem;
import com.amazon.ftv.ambient.ambientphotos.unity.UnityShimProvider;
import com.amazon.ftv.ambient.ambientphotos.utils.ContentTypeUtil;
import com.amazon.ftv.ambient.ambientphotos.utils.ObscuredState;
import com.amazon.ftv.ambient.ambientphotos.utils.VersionUtil;
import com.amazon.ftv.screensaver.framework.CaptionedScreensaverItemProvider;
import com.amazon.ftv.screensaver.framework.ResettableScreensaverItemProvider;
import com.amazon.ftv.screensaver.framework.ResumableScreensaverItemProvider;
import com.amazon.ftv.screensaver.framework.ScreensaverCollection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection;
import com.amazon.ftv.screensaver.framework.ScreensaverContext;
import com.amazon.ftv.screensaver.framework.ScreensaverItem;
import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider;
import com.amazon.ftv.screensaver.framework.metrics.ClientMetric;
import com.amazon.ftv.screensaver.framework.metrics.CollectionSelectionPivot;
import com.amazon.ftv.screensaver.framework.metrics.ComponentMetrics;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.throwables.EmptyCollectionException;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * A screensaver item provider for Stock Content Screensaver collections
 * It will talk to a StockContentAmbientCollectionProvider
 */
public class StockContentAmbientItemProvider
    implements ResumableScreensaverItemProvider, ResettableScreensaverItemProvider, CaptionedScreensaverItemProvider {

    private static final String TAG = "AmbientPhotos-StockContentAmbientItemProvider";

    /**
     * Passed to every item built by createStockContentAmbientItem, in place of the
     * isDisplayInfoEnabled field.
     */
    private static final boolean DISPLAY_INFO_ENABLED = true;

    /**
     * SharedPreferences file and key holding the resume offset, an index into the active list.
     * loadResumePoint reads it, both setResumePoint overloads write it, and resetSettings wipes
     * the whole file.
     */
    static final String PLAYBACK_SETTINGS_PREFS_ID = "stock_content_playback_prefs";
    static final String KEY_OFFSET = "offset";
    /**
     * 60 000 ms. Used as the cadence until setCadenceInterval replaces it, and handed to each item
     * as it is created.
     */
    private static final long DEFAULT_MIN_TIME_ON_SCREEN = TimeUnit.SECONDS.toMillis(60);

    /**
     * Caps how many steps resetToOldestReadyItem walks back from the current index, so that method
     * leaves at most four loop entries: the current index plus three earlier ones.
     */
    private static final int MAX_RESET_TRAVERSAL = 3;
    /**
     * currentItemIndex also starts at -1, so a FORWARD step from the starting state yields index
     * 0. getItemId returns it for a missing queue head, and getNextItemIndex returns it for an
     * empty selection or an empty loop list.
     */
    private static final int INVALID_POSITION = -1;

    /**
     * Inserted into the URL of each Unity scene by getNonEmptyMediaItems through VersionUtil.
     */
    private static final String UNITY_LIBRARY_VERSION_CODE_AS_S3_PARTITION = "ul-1-8";

    /**
     * Name under which componentMetrics records the reset counters.
     */
    public static String COMPONENT_NAME = "StockContentAmbientItemProvider";
    public static String STOCK_CONTENT_COLLECTION_SELECTION_PIVOT = "CollectionSelection";
    public static String STOCK_CONTENT_COLLECTION_REASON_PIVOT = "Reason";

    private final ScreensaverContext screensaverContext;
    private final StockContentAmbientCollectionProvider collectionProvider;
    private final SharedPreferences playbackSettings;

    private final @NonNull Metrics metrics;
    private final @NonNull ComponentMetrics componentMetrics;

    /**
     * Stored by fetchInitialItems. getNonEmptyMediaItems requires it to be non-null, each created
     * item receives it, and it is the pivot on every reset metric.
     */
    @VisibleForTesting
    ScreensaverCollectionSelection collectionSelection;

    /**
     * Read only when getNonEmptyMediaItems asks the collection provider for items, so a change
     * takes effect on the next fetch.
     */
    private boolean shouldShuffle = false;
    /**
     * Changed only through updateDisplayInfoState. New items get DISPLAY_INFO_ENABLED rather than
     * this value.
     */
    private boolean isDisplayInfoEnabled;
    private long timeOnScreen;
    /**
     * Gates loadResumePoint and both setResumePoint overloads. It is false until
     * setContinuousPlaybackEnabled(true), so nothing is stored or loaded before then.
     */
    private boolean continuousPlayback = false;

    private final Subject<ScreensaverItemProvider> onEnableSubject;
    private final Subject<ScreensaverItemProvider.Direction> onBoundaryReachedSubject;

    /**
     * Held while the list is replaced and the loop list rebuilt, while a neighbour item is built,
     * and during the list part of resetToOldestReadyItem. The size and item getters read a local
     * copy of the reference instead of locking.
     */
    private final Object activeMediaItemsLock = new Object();
    /**
     * Null until the first successful fetch; getActiveMediaItemSize reports null as zero.
     */
    private List<StockContentMediaItem> activeMediaItems;

    /**
     * Index the next fetchInitialItems starts from. loadResumePoint sets it, a selection switch
     * zeroes it, resetToOldestReadyItem falls back to it, and createResumePoint reports it.
     */
    private int offset = 0;
    private boolean isEnabled = true;
    /**
     * Set to the inverse of setOnStockCollectionChanged's argument. While true, fetchInitialItems
     * clears the stored offset, zeroes offset and resets the cache manager.
     */
    private boolean isSwitchSelection = false;
    /** Use the loop index list for fallback until we get back bandwidth */
    private boolean isLoopingCache = false;
    /**
     * True from each fetchInitialItems call until the first checkoutItem(Direction). It is passed
     * to items created while true, and it makes that first checkout skip neighbour preparation.
     */
    private boolean isInitialItem = true;

    /**
     * Last item returned by checkoutItem. resetToOldestReadyItem checks its readiness and
     * obscuredStateChanged forwards to it.
     */
    private StockContentAmbientItem currentItem;

    /**
     * Each queue normally holds at most one item: the neighbour of currentItemIndex in that
     * direction. The initial item is added from the io scheduler, while checkoutItem polls from
     * its own caller.
     */
    private final Queue<StockContentAmbientItem> preparedItemForward;
    private final Queue<StockContentAmbientItem> preparedItemBackwards;

    /**
     * Index in activeMediaItems of the item last checked out, or -1 before any checkout. Every
     * neighbour is computed by stepping from it.
     */
    private int currentItemIndex;
    /** Instead of going thru all the assets on a per collection basis, keep track of a short recent list to reuse. */
    private List<Integer> loopItemIndexList;

    /**
     * Opens the preferences file and fetches metrics from AmbientLibrary's component, which
     * therefore must already exist. Nothing is loaded until fetchInitialItems.
     */
    public StockContentAmbientItemProvider(ScreensaverContext screensaverContext, StockContentAmbientCollectionProvider collectionProvider) {
        onEnableSubject = PublishSubject.create();
        onBoundaryReachedSubject = PublishSubject.create();
        this.screensaverContext = screensaverContext;
        this.collectionProvider = collectionProvider;
        this.playbackSettings = screensaverContext.getContext().getSharedPreferences(PLAYBACK_SETTINGS_PREFS_ID, Context.MODE_PRIVATE);
        this.timeOnScreen = DEFAULT_MIN_TIME_ON_SCREEN;
        preparedItemForward = new ConcurrentLinkedQueue<>();
        preparedItemBackwards = new ConcurrentLinkedQueue<>();
        loopItemIndexList = new ArrayList<>(4); // reset to beginning and 'back trace the history index'
        currentItemIndex = INVALID_POSITION;
        metrics = AmbientLibrary.getAmbientComponent().getMetrics();
        componentMetrics = new ComponentMetrics(COMPONENT_NAME, metrics);
    }

    @Override
    public boolean isShuffled() {
        return shouldShuffle;
    }

    @Override
    public void setIsShuffled(boolean isShuffled) {
        this.shouldShuffle = isShuffled;
    }

    @Override
    public @Nullable Integer getItemCount() {
        return getActiveMediaItemSize();
    }

    /**
     * Completes at once and changes no state, so a caller gets items only through the selection
     * overload.
     */
    @Override
    public Completable fetchInitialItems(ScreensaverCollection collection) {
        // only use the collection selection signal.
        return Completable.complete();
    }

    /**
     * The state changes before the return statement run at call time. The list load and
     * initial-item preparation run only when the returned Completable is subscribed.
     */
    @Override
    public Completable fetchInitialItems(final ScreensaverCollectionSelection collectionSelection) {
        this.isInitialItem = true;
        // Clears the stored and in-memory offset and the cache manager, so the new selection
        // starts at index 0 instead of an index from the old one.
        if (isSwitchSelection) {
            resetSettings();
            this.offset = 0;
            AmbientLibrary.getAmbientComponent().getCacheManager().resetCacheManager();
        }
        Timber.i("fetchInitialItems, isSwitchSelection is " + isSwitchSelection);
        // Must be stored before subscription, because getNonEmptyMediaItems reads this field
        // during the first step.
        this.collectionSelection = collectionSelection;
        // Two steps run one after the other:
        // 1. Load the items list of the selection.
        // 2. Prepare the initial item on the io thread pool.
        return Completable.concat(Arrays.asList(
            Completable.fromAction(() -> onStockContentItemsChanged(getNonEmptyMediaItems())),

            Completable.fromAction(() -> {
                // Setting offset - 1 makes the forward step below land on offset. For example,
                // offset 5 gives index 5, and offset 0 goes from -1 to 0. An offset of 12 with 10
                // items gives (11 + 1) % 10 = 2. currentItemIndex is left one step behind, and the
                // first checkout advances it onto the initial item.
                currentItemIndex = offset - 1;
                // Looping is forced off, so the start index follows list order even if the cache
                // loop is active.
                int initialItemIndex = getNextItemIndex(currentItemIndex, ScreensaverItemProvider.Direction.FORWARD, getActiveMediaItemSize(), false);

                // getActiveMediaItem returns null for an out-of-range index such as -1.
                StockContentMediaItem initialItem = this.getActiveMediaItem(initialItemIndex);

                if (initialItem != null) {
                    StockContentAmbientItem initialScene = createStockContentAmbientItem(initialItem, initialItemIndex, isInitialItem);

                    // Unity scenes are prepared synchronously on this thread.
                    if (!ContentTypeUtil.isUnityScene(initialItem.getType())) {
                        initialScene.prepareResources();
                    } else {
                        initialScene.prepareResourcesOnCurrentThread();
                    }

                    // The queues are emptied so that the forward queue holds only the initial
                    // scene. The backward queue stays empty until a later prepareItemsForCheckout.
                    clearPreparedItems();
                    preparedItemForward.add(initialScene);
                    warmThumbnails(initialScene, null);
                } else {
                    Timber.w("No valid active item.");
                    clearPreparedItems();
                }
            }).subscribeOn(Schedulers.io())
        ));
    }

    /**
     * Runs under the list lock. It swaps in the new list, clears the loop list, unloads Unity when
     * no item is a Unity scene, and rebuilds the loop list from items that report isCached.
     */
    private void onStockContentItemsChanged(List<StockContentMediaItem> items) {
        synchronized (activeMediaItemsLock) {
            activeMediaItems = items;
            // This -1 is replaced by offset - 1 in the second step of fetchInitialItems.
            currentItemIndex = -1;

            // Clear the loop index every time so it gets reset for every new collection.
            if (!loopItemIndexList.isEmpty()) {
                Timber.w("onStockContentItemsChanged clearing loop index list.");
                loopItemIndexList.clear();
            }

            // If the new selection doesn't have any 3D scenes, unload Unity to free up memory
            boolean hasUnity = false;
            for (final StockContentMediaItem item : activeMediaItems) {
                if (ContentTypeUtil.isUnityScene(item.getType())) {
                    hasUnity = true;
                    break;
                }
            }

            if (!hasUnity) {
                Timber.d("New collection has no Unity scenes - unloading Unity");
                unloadUnity();
            }

            // Updating loop item list.
            Timber.d("Updating loop item list from cache.");
            StockContentAmbientItem cachedCenter;
            // One throwaway item is built per media item, only to ask isCached; none is prepared
            // or queued. Example: with five items where 1 and 3 are cached, the list ends as [3,
            // 1], in descending index order.
            for (int i = 0; i < activeMediaItems.size(); i++) {
                cachedCenter = createStockContentAmbientItem(activeMediaItems.get(i), i, false);
                if (cachedCenter.isCached()) {
                    loopItemIndexList.add(0, i); // push to front of list (so it is in reverse index order)
                }
            }
        }
    }

    /**
     * The flag is inverted: passing false makes the next fetchInitialItems reset settings, offset
     * and cache.
     */
    public void setOnStockCollectionChanged(boolean isCollectionChanged) {
        isSwitchSelection = !isCollectionChanged;
    }

    /**
     * Gets the contents from the collectionProvider and converts Unity urls to the versioned format.
     * throws a EmptyCollectionException if active items are null or empty.
     *
     * @return List<StockContentMediaItem> that contain at least one element.
     */
    private List<StockContentMediaItem> getNonEmptyMediaItems() throws EmptyCollectionException {
        // Throws NullPointerException if no selection has been stored.
        Objects.requireNonNull(collectionSelection);
        // blockingGet blocks the thread that subscribes to the fetchInitialItems Completable,
        // because only that Completable's second step is moved to the io scheduler.
        List<StockContentMediaItem> items = collectionProvider.getStockContentItems(collectionSelection, isShuffled()).blockingGet();

        // The exception fails the Completable before its second step, so activeMediaItems and the
        // queues keep their previous contents.
        if (items == null || items.isEmpty()) {
            throw new EmptyCollectionException("Empty collection items for selection");
        }

        // convert unity media items to the new versioned URL format
        for (int i = 0; i < items.size(); i++) {
            StockContentMediaItem item = items.get(i);
            if (ContentTypeUtil.isUnityScene(item.getType())) {
                // The URL is rewritten in place on the item object returned by the provider.
                item.setUrl(VersionUtil.insertVersionIntoContentURL(item.getUrl(), UNITY_LIBRARY_VERSION_CODE_AS_S3_PARTITION));
                Timber.i("isUnityScene, updating its Url to the versioned format: " + item.getUrl());
            }
        }

        return items;
    }

    @Override
    public boolean hasItemsAvailable() {
        // True once a non-empty list has been loaded; no separate flag is kept.
        return getActiveMediaItemSize() > 0;
    }

    public int getActiveMediaItemSize() {
        // Reading the field once keeps the null check and size() on the same list, even if
        // onStockContentItemsChanged swaps it meanwhile.
        List<StockContentMediaItem> items = activeMediaItems;
        return items == null ? 0 : items.size();
    }

    @Override
    public void prepItemForCheckout(Direction direction) {
        Timber.i("prepItemForCheckout.");
        prepareItemsForCheckout(direction);
    }

    /**
     * Creates and prepares the item next to the current index in the given direction.
     * */
    private StockContentAmbientItem getNextItem(Direction dir, boolean isLooping) {

        // Does not move currentItemIndex. It builds and prepares the neighbour of the current
        // index, and returns null for an empty list or an invalid index, such as when the loop
        // list is empty.
        synchronized (activeMediaItemsLock) {
            int actvItmSize = getActiveMediaItemSize();
            if (actvItmSize == 0) {
                Timber.e("media item size is null");
                return null;
            }

            int nextItemIndex = getNextItemIndex(currentItemIndex, dir, actvItmSize, isLooping);

            return checkoutItem(nextItemIndex);
        }
    }

    /**
     * Depends only on its arguments and loopItemIndexList. Callers that pass another index, such
     * as backtrackStepInCollection, get steps from that index.
     */
    @VisibleForTesting
    int getNextItemIndex(int currentItemIndex, Direction dir, int selectionSize, boolean isLooping) {

        if (selectionSize == 0) {
            Timber.w("Trying to get next index when selectionSize is 0!");
            return INVALID_POSITION; // Bail out with an invalid position value.
        }

        // In looping mode the step follows the order of the loop list, not list order. Example:
        // with list [3, 1] and current 3 FORWARD, position 0 becomes (0 + 1 + 2) % 2 = 1, giving
        // item 1. From item 1 it wraps to item 3. An index missing from the list has position -1,
        // so a FORWARD step returns the list's first entry.
        if (isLooping) {
            Timber.w("accessing items in the loop due to bandwidth limits.");
            if (loopItemIndexList.isEmpty()) {
                Timber.i("loopItemIndexList is empty");
                return INVALID_POSITION;
            }

            int loopArrayIndex = loopItemIndexList.indexOf(currentItemIndex);
            loopArrayIndex += (dir.equals(Direction.FORWARD)) ? 1 : -1;
            loopArrayIndex += loopItemIndexList.size(); // avoid negative moduli
            loopArrayIndex = loopArrayIndex % loopItemIndexList.size();

            return loopItemIndexList.get(loopArrayIndex);

        } else {
            // Wraps at both ends. Example with 5 items: 4 FORWARD gives 0, and 0 BACKWARDS gives
            // 4. From -1, FORWARD gives 0 and BACKWARDS gives 4.
            if (dir == Direction.FORWARD) {
                return (currentItemIndex + 1) % selectionSize;
            } else {
                int index = currentItemIndex - 1;
                if (index < 0) {
                    index = selectionSize - 1;
                }
                return index;
            }
        }
    }

    /**
     * poll removes the head, so each prepared item is handed out at most once.
     */
    private StockContentAmbientItem getPreparedItem(Direction dir) {

        switch (dir) {
            case FORWARD:
                return preparedItemForward.poll(); // take and remove head element (direction based variation)
            case BACKWARDS:
                return preparedItemBackwards.poll();
            default:
                return null;
        }
    }

    /**
     * Leaves the item queued; resetToOldestReadyItem only inspects it.
     */
    private StockContentAmbientItem peekPreparedItem(Direction dir) {

        switch (dir) {
            case FORWARD:
                return preparedItemForward.peek(); // peek is the inherited & public Queue interface.
            case BACKWARDS:
                return preparedItemBackwards.peek();
            default:
                return null;
        }
    }

    /**
     * Returns the next item in the given direction and prepares the following ones.
     *
     * @param dir The direction to pull the item from.
     * @return the correct item object from the item list.
     */
    @Override
    public ScreensaverItem checkoutItem(Direction dir) {
        // Takes the queued neighbour if one exists and its video did not fail; otherwise it builds
        // the neighbour now. It then advances currentItemIndex and, except on the first checkout,
        // prepares the next pair.
        Timber.i("checkoutItem.");

        // use the prepared item unless it is missing or its video failed to load.
        StockContentAmbientItem prepped = getPreparedItem(dir);
        // Read once, so the fallback item and the index advance use the same stepping mode.
        boolean isLooping = getIsLoopingCache();
        // A polled item whose video failed is dropped and a fresh item built for the same
        // neighbour. getNextItem still steps from the old index here.
        if (prepped == null || prepped.failedToLoadVideo() == true) {
            Timber.w("No prepared item available, checking out unprepared item!");
            currentItem = getNextItem(dir, isLooping);
        } else {
            Timber.i("Found a prepared item, index: " + prepped.getId());
            currentItem = prepped;
        }

        // The index moves only after the item is chosen. Example with 5 items: current 2 FORWARD
        // returns item 3, and the index becomes 3.
        currentItemIndex = getNextItemIndex(currentItemIndex, dir, getActiveMediaItemSize(), isLooping);

        // The initial item does not prepare its neighbours.
        if (isInitialItem) {
            Timber.i("checkout initial item; which might not be ready.");
            isInitialItem = false;
        } else {
            prepareItemsForCheckout(dir);
        }

        return currentItem;
    }

    /**
     * Builds the item at an index and starts its preparation at once. It returns null for any
     * out-of-range index, including -1 and the list size.
     */
    @VisibleForTesting
    StockContentAmbientItem checkoutItem(int currentItemIndex) {

        StockContentMediaItem mediaItem = this.getActiveMediaItem(currentItemIndex);

        // check the mediaItem to see if it's within bound
        if (mediaItem == null) {
            Timber.w("checkoutItem for index: " + currentItemIndex + " is null");
            return null;
        }
        // Carries the isInitialItem field, so items built before the first checkout are marked as
        // initial.
        StockContentAmbientItem newItem = createStockContentAmbientItem(mediaItem, currentItemIndex, isInitialItem);

        newItem.prepareResources();
        return newItem;
    }

    /*
    *   Based on type, asset type url path,
    *   create different Screensaver item instances
    */
    @VisibleForTesting
    StockContentAmbientItem createStockContentAmbientItem(StockContentMediaItem itemData, int index, boolean isInitialItem) {
        // Unity is tested first, so a Unity scene whose URL ends in ".mp4" is still built as a
        // Unity item.
        if (ContentTypeUtil.isUnityScene(itemData.getType())) {
            // If the selection contains Unity, show a Unity scene
            UnityShimProvider unityShimProvider = AmbientLibrary.getAmbientComponent().getUnityShimProvider();
            // Unity items also receive the component's UnityShimProvider; the other arguments are
            // the same for all three kinds.
            StockContentDynamicArtAmbientItem newScene = new StockContentDynamicArtAmbientItem(
                this,
                itemData,
                screensaverContext,
                collectionSelection,
                metrics,
                index,
                timeOnScreen,
                DISPLAY_INFO_ENABLED,
                unityShimProvider,
                isInitialItem);
            return newScene;
        } else if (isVideoType(itemData.getType(), itemData.getUrl())) {
            // if the item is video type, create a StockContentAmbientVideoItem for video playback
            StockContentAmbientVideoItem newItem = new StockContentAmbientVideoItem(
                this,
                itemData,
                screensaverContext,
                collectionSelection,
                metrics,
                index,
                timeOnScreen,
                DISPLAY_INFO_ENABLED,
                isInitialItem);
            return newItem;
        } else {
            // if the item is not Unity nor video type, create a StockContentAmbientImageItem for displaying images
            StockContentAmbientImageItem newItem = new StockContentAmbientImageItem(
                this,
                itemData,
                screensaverContext,
                collectionSelection,
                metrics,
                index,
                timeOnScreen,
                DISPLAY_INFO_ENABLED,
                isInitialItem);
            return newItem;
        }
    }

    /**
     * Gets the stock content item from the passed index
     * @return the stock content mediaItem at the given index
     */
    @VisibleForTesting
    StockContentMediaItem getActiveMediaItem(int index) {
        // Reads a local copy of the reference; the bounds check turns -1 or an index at or past
        // the size into null.
        List<StockContentMediaItem> items = activeMediaItems;
        if (items != null && index >= 0 && index < items.size()) {
            return items.get(index);
        } else {
            return null;
        }
    }


    @Override
    public void destroy() {
        // Empties both queues, releases the video cache and clears the loop list.
        // activeMediaItems, currentItemIndex and offset keep their values.
        clearPreparedItems();
        VideoCache.releaseVideoCache(); // release the video cache
        if (!loopItemIndexList.isEmpty()) {
            loopItemIndexList.clear();
        }
    }

    @Override
    public void returnItem(ScreensaverItem item) {
        // nothing to do
    }

    @Override
    public void setCadenceInterval(long cadenceInterval) {
        // Items take the value when createStockContentAmbientItem builds them.
        this.timeOnScreen = cadenceInterval;
    }

    @Override
    public long getCadenceInterval() {
        return this.timeOnScreen;
    }

    @Override
    public boolean isEnabled() {
        return isEnabled;
    }

    @Override
    public void updateDisplayInfoState(boolean isEnabled) {
        // Only queued items are updated; currentItem is not touched here.
        this.isDisplayInfoEnabled = isEnabled;

        // also update the prepped items
        for (StockContentAmbientItem item : preparedItemForward) {
            item.updateDisplayInfoState(this.isDisplayInfoEnabled);
        }

        for (StockContentAmbientItem item : preparedItemBackwards) {
            item.updateDisplayInfoState(this.isDisplayInfoEnabled);
        }
    }

    @Override
    public boolean getDisplayInfoState() {
        return isDisplayInfoEnabled;
    }


    @Override
    @NonNull
    public Observable<ScreensaverItemProvider> getOnEnableObservable() {
        return onEnableSubject;
    }

    @Override
    @NonNull
    public Observable<Direction> getBoundaryReachedObservable() {
        return onBoundaryReachedSubject;
    }

    public ScreensaverContext getScreensaverContext() {
        return this.screensaverContext;
    }

    @Override
    public void resetSettings() {
        // Clears every key in the playback file, including the stored offset. The offset field
        // itself is unchanged; fetchInitialItems zeroes it separately on a switch.
        this.playbackSettings.edit().clear().apply();
    }

    @Override
    public void loadResumePoint() {
        // if continuous playback is off, do nothing.
        if (!continuousPlayback) {
            return;
        }
        // Defaults to 0 when nothing is stored. A negative value is replaced by 0, while a value
        // past the list size wraps later in fetchInitialItems.
        offset = playbackSettings.getInt(KEY_OFFSET, 0);
        if (offset < 0) {
            Timber.w("Invalid offset in loadResumePoint. Resetting to 0.");
            offset = 0;
        } else {
            Timber.i("loadResumePoint: " + offset);
        }
    }

    @Override
    public void setResumePoint() {

        // if continuous playback is off, do nothing.
        if (!continuousPlayback) {
            return;
        }

        // currentItemIndex is -1 before the first checkout. Storing the index of the current item
        // makes the next fetch start on that same item.
        if (currentItemIndex < 0) {
            Timber.w("Invalid resume point in setResumePoint. Value will not be stored.");
            return;
        }
        playbackSettings.edit().putInt(KEY_OFFSET, currentItemIndex).apply();
    }

    @Override
    public void setResumePoint(@NonNull ResumePoint resumePoint) {

        // if continuous playback is off, do nothing.
        if (!continuousPlayback) {
            return;
        }

        // This check runs only while continuous playback is on; otherwise any argument is ignored.
        if (!(resumePoint instanceof StockContentProviderResumePoint)) {
            throw new IllegalArgumentException("Unsupported resumePoint");
        }

        StockContentProviderResumePoint resumePointImpl = (StockContentProviderResumePoint) resumePoint;

        if (resumePointImpl.getOffset() < 0) {
            Timber.w("invalid resume point being set with ResumePoint. Value will not be stored.");
            return;
        }
        playbackSettings.edit().putInt(KEY_OFFSET, resumePointImpl.getOffset()).apply();
    }

    @Override
    public ResumePoint createResumePoint() {
        // Reports the in-memory start offset, not currentItemIndex.
        StockContentProviderResumePoint resumePoint =
            StockContentProviderResumePoint.builder()
                .offset(offset)
                .build();

        return resumePoint;
    }

    @Override
    public void setContinuousPlaybackEnabled(boolean continuousPlayback) {
        this.continuousPlayback = continuousPlayback;
    }

    private int getItemId(StockContentAmbientItem item) {
        // Parses the id as an integer and compares it with item indexes, so it relies on ids being
        // index strings; a non-numeric id throws NumberFormatException.
        return (item != null) ? Integer.parseInt(item.getId()) : INVALID_POSITION;
    }

    @VisibleForTesting
    boolean itemsAlreadyPrepared() {
        // if either item is at the wrong position or is invalid, return none prepped.
        int forwardId = getItemId(preparedItemForward.peek());
        int backId = getItemId(preparedItemBackwards.peek());

        boolean isLooping = getIsLoopingCache();
        int forwardNextItemIndex = getNextItemIndex(currentItemIndex, Direction.FORWARD, getActiveMediaItemSize(), isLooping);
        int backNextItemIndex = getNextItemIndex(currentItemIndex, Direction.BACKWARDS, getActiveMediaItemSize(), isLooping);

        return ((forwardId == forwardNextItemIndex) && (backId == backNextItemIndex) && (forwardId >= 0 && backId >= 0));
    }

    /**
     * Only call prepare on the item once as it gets prepared for only one direction.
     */
    @VisibleForTesting
    void prepareItemsForCheckout(Direction dir) {

        // Avoids throwing away and rebuilding neighbours that are already queued.
        if (itemsAlreadyPrepared()) {
            Timber.i("No prep needed. Items already prepped.");
            return;
        }

        // Check state of network
        if (!hasBandwidth()) {
            Timber.i("has no bandwidth; looping items in the cache.");
            if (!getIsLoopingCache()) {
                setIsLoopingCache(true);
                resetToOldestReadyItem(dir);
                return;
            }
        } else {
            setIsLoopingCache(false);
        }

        boolean isLooping = getIsLoopingCache();
        // clear all the images
        clearPreparedItems();

        // Either item may be null, for example when the loop list is empty, and that queue then
        // stays empty.
        StockContentAmbientItem item = getNextItem(Direction.FORWARD, isLooping);
        StockContentAmbientItem itemBack = getNextItem(Direction.BACKWARDS, isLooping);

        if (item != null) {
            preparedItemForward.add(item);
        }
        if (itemBack != null) {
            preparedItemBackwards.add(itemBack);
        }
        warmThumbnails(item, itemBack);
    }

    /**
     * Null-safe: a missing component, missing wrapper or null item skips warming. Each non-null
     * item's thumbnail URL is warmed into the memory cache.
     */
    private void warmThumbnails(StockContentAmbientItem itemForward, StockContentAmbientItem itemBackwards) {
        AmbientComponent component = AmbientLibrary.getAmbientComponent();
        if (component == null) return;
        AssetLoaderWrapper wrapper = component.getAssetLoaderWrapper();
        if (wrapper == null) return;
        if (itemForward != null) {
            wrapper.warmThumbnailIntoMemoryCache(itemForward.getThumbnailUrl());
        }
        if (itemBackwards != null) {
            wrapper.warmThumbnailIntoMemoryCache(itemBackwards.getThumbnailUrl());
        }
    }

    /**
     * Rebuilds loopItemIndexList from indexes just behind the current one, which are likely still
     * cached. It then moves currentItemIndex so the next checkout in this direction returns the
     * earliest of them, falling back to offset if that fails.
     */
    @Override
    public void resetToOldestReadyItem(Direction direction) {
        // Use the prepared item in the desired direction to test for cached-ready items.
        ScreensaverItem prepItem = peekPreparedItem(direction);

        // A ready prepared item returns early and leaves the loop list and indexes untouched.
        if (prepItem != null && ((StockContentAmbientItem)prepItem).isReady()) {
            Timber.w("Nothing to do. Prepared ready item available.");
            return;
        }

        // fall back to trying to find an earlier item that is most likely still in the cache.
        if (!loopItemIndexList.isEmpty()) {
            loopItemIndexList.clear();
        }

        // Only a ready current item seeds the loop list; the back-trace below adds earlier indexes
        // in front of it. Before the first checkout there is no current item.
        if (currentItem != null && currentItem.isReady()) {
            // Added at the front; the back-trace below pushes earlier indexes in front of it.
            loopItemIndexList.add(0, currentItemIndex);
            Timber.i("resetToOldestReadyItem, currentItemIndex is " + currentItemIndex + ": isReady.");
        } else {
            Timber.w("resetToOldestReadyItem, currentItemIndex is " + currentItemIndex + ": notReady, skipping.");
        }

        // Counted on every call that gets past the early return, even if the list turns out to be
        // empty.
        componentMetrics.recordCustomMetric(new ClientMetric()
                .addCounter(AmbientAppMetrics.AttemptToResetToOldestItem,  1 )
                .addPivot(new CollectionSelectionPivot(collectionSelection)));

        synchronized (activeMediaItemsLock) {
            if (activeMediaItems == null || activeMediaItems.isEmpty()) {
                Timber.w("No list of items available! Failed to reset to earliest ready item.");
                return;
            }

            int selectionSize = getActiveMediaItemSize();
            int favoredIndex = INVALID_POSITION;
            // Starts as the current index when valid, otherwise -1, so an invalid current index
            // leads straight to the offset fallback.
            if (currentItemIndex >= 0 && currentItemIndex < selectionSize) {
                favoredIndex = currentItemIndex;
            }

            // Back-trace at most MAX number of items for a quick 'look-back' scan looking for an item which is probably still in cache.
            int traversalCounter = 0;
            int iterIndex = currentItemIndex;
            // With a valid index and non-looping steps, every step is valid, so the loop runs
            // exactly three times. Example: FORWARD, 10 items, current 5: indexes 4, 3 and 2 are
            // pushed, giving [2, 3, 4, 5] and favored index 2. From current 1 the steps wrap to
            // give [8, 9, 0, 1]. In collections of one or two items the same index can appear more
            // than once.
            while ((traversalCounter < MAX_RESET_TRAVERSAL) && (iterIndex >= 0) && (iterIndex < selectionSize)) {
                iterIndex = backtrackStepInCollection(iterIndex, direction, selectionSize, false);
                if (iterIndex >= 0 && iterIndex < selectionSize) {
                    loopItemIndexList.add(0, iterIndex); // append to front.
                    Timber.i("Added to loop index: " + iterIndex);
                    favoredIndex = iterIndex;
                    ++traversalCounter;
                }
            }

            // try the favored index first, then fall back to the resume point.
            boolean bSuccess = false;
            // The favored index is tried first; on success currentItemIndex and both queues are
            // set from it.
            bSuccess = prepOldestReadyItemForCheckoutIfAvailable(favoredIndex, direction);

            if (!bSuccess) {
                Timber.i("Unsuccessfully searched through tracker's history," + favoredIndex +", try from the start from resume point.");
                // The loop list is replaced by just the offset, whether or not this second attempt
                // succeeds.
                favoredIndex = offset;
                bSuccess = prepOldestReadyItemForCheckoutIfAvailable(favoredIndex, direction);

                loopItemIndexList.clear();
                loopItemIndexList.add(0, favoredIndex);
                Timber.i("Added to loop index: " + favoredIndex);
            }

            if (bSuccess) {
                Timber.i("resetToOldestReadyItem succeed: index " + favoredIndex);
                componentMetrics.recordCustomMetric(new ClientMetric()
                        .addCounter(AmbientAppMetrics.SuccessfullyResetToOldestItem,  1 )
                        .addPivot(new CollectionSelectionPivot(collectionSelection)));
            } else {
                Timber.e("resetToOldestReadyItem: No ready items.");
                componentMetrics.recordCustomMetric(new ClientMetric()
                        .addCounter(AmbientAppMetrics.FailedToResetToOldestItem,  1 )
                        .addPivot(new CollectionSelectionPivot(collectionSelection)));
            }
        }
    } // resetToOldestReadyItem

    /**
     * Fails for indexes below zero or above the size; an index equal to the size fails through
     * checkoutItem returning null. The item built by checkoutItem is only a success check and is
     * not queued.
     */
    private boolean prepOldestReadyItemForCheckoutIfAvailable(int favoredIndex, Direction direction) {
        Timber.i("prepOldestReadyItemForCheckoutIfAvailable: " + favoredIndex);
        if (favoredIndex < 0 || favoredIndex > getActiveMediaItemSize() ||
            checkoutItem(favoredIndex) == null) {
            return false;
        }

        // Reset from favored index back one step. This is the 'current' index.
        currentItemIndex = backtrackStepInCollection(favoredIndex, direction, getActiveMediaItemSize(), getIsLoopingCache());
        Timber.i("currentItemIndexAfterBacktrack:" + currentItemIndex);

        // Checks bandwidth again and refills both queues around the new currentItemIndex.
        prepareItemsForCheckout(direction);

        return true;
    }

    /**
     * The looping flag and its getter synchronize on this object, not on activeMediaItemsLock.
     */
    private synchronized void setIsLoopingCache(boolean isLooping) {
        isLoopingCache = isLooping;
    }

    private synchronized boolean getIsLoopingCache() {
        return isLoopingCache;
    }

    private int backtrackStepInCollection(int index, Direction iterDirection, int selectionSize, boolean looping) {
        // A backtrack is one ordinary step in the opposite direction, using the same wrapping and
        // loop rules.
        Direction backtrackDirection = (iterDirection == Direction.FORWARD) ? Direction.BACKWARDS : Direction.FORWARD;
        return getNextItemIndex(index, backtrackDirection, selectionSize, looping);
    }

    @VisibleForTesting
    boolean hasBandwidth() {
        return AmbientLibrary.getAmbientComponent().getCacheManager().hasEnoughBandwidth();
    }

    int getCurrentItemIndex() {
        return currentItemIndex;
    }

    protected void setCurrentItemIndex(int currentItemIndex) {
        this.currentItemIndex = currentItemIndex;
    }

    /**
     * Used by the initial fetch, by re-preparation and by destroy. Each dropped item gets
     * clearResourcePreparerDisposable before its queue is emptied.
     */
    private void clearPreparedItems() {
        if (!preparedItemForward.isEmpty()) {
            Iterator<StockContentAmbientItem> it = preparedItemForward.iterator();
            while (it.hasNext()) {
                StockContentAmbientItem item = it.next();
                item.clearResourcePreparerDisposable();
            }
            preparedItemForward.clear();
        }
        if (!preparedItemBackwards.isEmpty()) {
            Iterator<StockContentAmbientItem> it = preparedItemBackwards.iterator();
            while (it.hasNext()) {
                StockContentAmbientItem item = it.next();
                item.clearResourcePreparerDisposable();
            }
            preparedItemBackwards.clear();
        }
    }

    /**
     * Logs and returns when the component or its UnityShimProvider is missing.
     */
    private void unloadUnity() {
        Timber.d("unloadUnity");

        AmbientComponent component = AmbientLibrary.getAmbientComponent();

        if (component == null) {
            Timber.e("Unable to unload Unity");
            return;
        }
        UnityShimProvider unityShimProvider = component.getUnityShimProvider();

        if (unityShimProvider == null) {
            Timber.e("Unable to unload Unity");
            return;
        }

        unityShimProvider.unload();
    }

    /*
     * a self contained function to check for Video type, both in vendor specified case, and the brute force way wrt 'mov' and 'mp4' match
     */
    @VisibleForTesting
    boolean isVideoType(String vendorType, String url) {
        // Both arguments must be non-null. The URL test matches a ".mov" or ".mp4" extension of
        // the lowercased URL path, ignoring any query or fragment.
        vendorType = vendorType.toLowerCase(Locale.ROOT);
        // Example: "Clip.MP4?x=1" becomes "clip.mp4" and matches. A type such as "VIDEO/MP4"
        // matches on its own.
        url = url.toLowerCase(Locale.ROOT).split("[?#]")[0];
        return vendorType.contains("video") ||
                url.endsWith(".mov") ||
                url.endsWith(".mp4");
    }

    /**
     * Forwards the state only when the current item is a video item; image and Unity items ignore
     * it.
     */
    public void obscuredStateChanged(Set<ObscuredState> obscuredState) {
        StockContentAmbientItem item = currentItem;
        if (item != null && item instanceof StockContentAmbientVideoItem) {
            ((StockContentAmbientVideoItem)item).obscuredStateChanged(obscuredState);
        }
    }
}
