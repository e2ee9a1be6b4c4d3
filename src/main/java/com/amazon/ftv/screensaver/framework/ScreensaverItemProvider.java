package com.amazon.ftv.screensaver.framework;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * Represents an item provider that manages item checkout and return.
 */
public interface ScreensaverItemProvider {

    /**
     * By default we should tolerate an alarm being fired 3 seconds before we should attempt to
     * refresh current Screensaver Item.
     */
    long DEFAULT_RESCHEDULE_TOLERANCE_INTERVAL = TimeUnit.SECONDS.toMillis(3);

    /**
     * Fetches the initial items asynchronously, and returns a {@link Completable} that fires when
     * the initial item fetch is complete.
     *
     * @param screensaverCollection The {@link ScreensaverCollection} to use to populate the
     *                              ScreensaverItems
     * @return A {@link Completable}, which emits when initial item fetch has completed.
     */
    Completable fetchInitialItems(final ScreensaverCollection screensaverCollection);

    /**
     * Fetches the initial items asynchronously, and returns a {@link Completable} that fires when
     * the initial item fetch is complete. Default implementation calls
     * {@link ScreensaverItemProvider#fetchInitialItems(ScreensaverCollection)} with the first
     * {@link ScreensaverCollection}
     * of the provided {@link ScreensaverCollectionSelection}.
     *
     * @param collectionSelection The current {@link ScreensaverCollectionSelection}
     * @return A {@link Completable}, which emits when initial item fetch has completed.
     */
    default Completable fetchInitialItems(final ScreensaverCollectionSelection collectionSelection) {
        // Only the first collection is used, and the rest of the selection is ignored. An empty
        // list throws IndexOutOfBoundsException, and a null selection throws NullPointerException.
        return fetchInitialItems(collectionSelection.getSelectedScreensaverCollections().get(0));
    }

    /**
     * @return Whether or not there are currently items available to check out.
     */
    boolean hasItemsAvailable();

    /**
     * Returns a {@link io.reactivex.Observable} that emits any time the provider becomes enabled.
     *
     * @return An {@link io.reactivex.Observable} representing all times this provider becomes
     * enabled
     */
    Observable<ScreensaverItemProvider> getOnEnableObservable();

    /**
     * Sets the cadence interval.
     *
     * @param intervalInMillis A value for the interval
     */
    void setCadenceInterval(long intervalInMillis);

    /**
     * This is a default implementation that throws an {@link UnsupportedOperationException}.
     *
     * @return The cadence interval currently in use.
     */
    default long getCadenceInterval() {
        // Providers that do not override this throw. Callers must either catch the exception or
        // only call it on providers known to support it.
        throw new UnsupportedOperationException(
                "Getting Cadence Interval not supported.");
    }

    /**
     * Gets the interval for which an item is valid.
     *
     * @return Gets the interval for which an item is valid.
     */
    default long getPrefetchInterval() {
        // This is the item validity interval shared by all providers that do not override it.
        return ScreensaverItem.DEFAULT_PREFETCH_INTERVAL;
    }

    /**
     * By default we should tolerate an alarm being fired {@link #DEFAULT_RESCHEDULE_TOLERANCE_INTERVAL}
     * prior to when we should attempt to refresh current Screensaver Item.
     *
     * @return The reschedule tolerance interval in milliseconds.
     */
    default long getRescheduleToleranceInterval() {
        // Equals 3000 ms, so an alarm firing up to 3000 ms before the due refresh time is still
        // accepted.
        return DEFAULT_RESCHEDULE_TOLERANCE_INTERVAL;
    }

    /**
     * Attempts to check out the next item in the given direction.
     *
     * @return The checked out item.
     * <p>
     * If there is no items available for checkout, this method returns null.
     */
    ScreensaverItem checkoutItem(Direction direction);

    /**
     * Prepares the next item in the given direction for checkout.
     */
    void prepItemForCheckout(Direction direction);

    /**
     * Returns an item that was checked out.
     *
     * @param screensaverItem The item you wish to return.
     */
    void returnItem(ScreensaverItem screensaverItem);

    /**
     * Performs any additional cleanup required on the provider.
     */
    void destroy();

    /**
     * Build a {@link Observable}, which emits when the provider has reached it's
     * boundary, and no more results are available.
     *
     * @return A {@link Observable<ScreensaverItemProvider.Direction>}, which emits when the
     * provider has reached it's boundary, or null by default.
     */
    default Observable<Direction> getBoundaryReachedObservable() {
        // The default is null rather than an empty Observable, so callers must check for null
        // before subscribing.
        return null;
    }

    /**
     * Gets the total number of items known to be able to be returned from this item provider. If
     * unknown, or not applicable for whatever reason, this returns {@code null}.
     *
     * @return Number of total items known, otherwise {@code null}
     */
    default Integer getItemCount() {
        // Null means unknown, not zero. Unboxing the result to int without a check throws
        // NullPointerException.
        return null;
    }

    /**
     * Report the fact that the user has interacted with the photo screensaver.  Only implemented
     * by the ItemProviders that need this capability.
     */
    default void reportUserActivity() {
    }

    /**
     * Sets whether this ItemProvider is enabled. Does nothing by default.
     */
    @Deprecated
    default void setIsEnabled(boolean isEnabled) {
    }

    /**
     * State of screensaver item provider.
     *
     * @return Returns whether screensaver item provider is enabled or not
     */
    boolean isEnabled();

    /**
     * Sets the current shuffle state of the item provider.
     *
     * @param isShuffled Whether or not the provider should be shuffled.
     */
    void setIsShuffled(boolean isShuffled);
    /**
     * @return Whether or not the provider is currently shuffled.
     */
    boolean isShuffled();

    /**
     * Signals to reset the settings to their default state
     */
    default void resetSettings() {
    }

    /**
     * Item provider can scroll forwards or go backwards
     */
    enum Direction {
        /**
         * Passed to checkoutItem and prepItemForCheckout, and emitted by the boundary observable.
         */
        FORWARD,
        BACKWARDS
    }
}
