package com.amazon.ftv.screensaver.framework;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.ftv.screensaver.framework.glide.Priority;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * An item in a Screensaver. Each item has an underlying provider. A ScreensaverItem cycles through the
 * following set of callbacks:
 * <p>
 * onCreateView
 * onViewWillAppear -> onViewDidAppear -> onViewWillDisappear -> onViewDidDisappear
 * onDestroyView
 */
public interface ScreensaverItem {

    /**
     * Long.MAX_VALUE means the item stays on screen with no time limit. Adding it to any positive
     * timestamp overflows, so callers should compare against it rather than add to it.
     */
    long MAX_TIME_ON_SCREEN = Long.MAX_VALUE;
    /**
     * 10 s = 10,000 ms, the cap on the value returned by onViewWillDisappear.
     */
    long MAX_DISAPPEAR_ANIMATION_DURATION = TimeUnit.SECONDS.toMillis(10);
    /**
     * 3 s = 3,000 ms, also the default returned by ScreensaverItemProvider.getPrefetchInterval.
     */
    long DEFAULT_PREFETCH_INTERVAL = TimeUnit.SECONDS.toMillis(3);

    /**
     * Every item that does not override getName shares this value, so the name alone cannot tell
     * such items apart; use getId.
     */
    String ITEM_NAME_UNKNOWN = "ScreensaverItemNameUnknown";

    /**
     * @return The name of the ScreensaverItem, to differentiate it from other ScreensaverItems.
     * This can be compared to  the name of other ScreensaverItems to see which one it is, for example.
     * This identifier may be logged.
     */
    default String getName() {
        return ITEM_NAME_UNKNOWN;
    }

    /**
     * @return The id of the ScreensaverItem, to differentiate it from other ScreensaverItems.
     * This can be compared to  the id of other ScreensaverItems to see which one it is, for example.
     * This identifier may be logged.
     */
    String getId();

    /**
     * Defines the time that a ScreensaverItem will stay on screen before getting animated out.
     */
    long getTimeOnScreen();

    /**
     * @return The {@link ItemIdAtSource}, which is used as part of server metrics.
     */
    default ItemIdAtSource getIdAtSource() {
        // getId is called each time the JSON is built, not when getIdAtSource is called. The put
        // may throw JSONException, which the lambda passes on to its caller.
        return () -> {
            final JSONObject idAtSource = new JSONObject();
            idAtSource.put("screensaverItemId", getId());
            return idAtSource;
        };
    }

    /**
     * The delay after the currently running item before triggering this item.
     */
    long getRelativeDelay();

    /**
     * @return The height for the screensaver item.
     */
    int getHeight();

    /**
     * @return The width for the screensaver item.
     */
    int getWidth();

    /**
     * @return returns the underlying Android view in the ScreensaverItem.
     */
    View getView();

    /**
     * By default an item counts as ready at once; items that load content asynchronously override
     * this.
     */
    default boolean isReady() {
        return true;
    }

    /**
     * Display lifecycle event indicating that the view has been created.
     *
     * @param inflater  the LayoutInflater that can be used to inflate the view
     * @param container the container that the view is intended to be attached to
     */
    View onCreateView(LayoutInflater inflater, ViewGroup container);

    /**
     * Display lifecycle event indicating that the view will appear, rendered with normal priority.
     */
    default void onViewWillAppear() {
        // Implementations only need the priority overload; this one always requests NORMAL.
        onViewWillAppear(Priority.NORMAL);
    }

    /**
     * @param priority The priority with which the ScreensaverItem should be rendered.
     *                 Some ScreensaverItems may display a minimal level of information when given a lower priority.
     */
    void onViewWillAppear(final Priority priority);

    /**
     * Display lifecycle event indicating that View initialization has been completed. The view lifecycle events
     * should continue as follows: onViewWillAppear -> onViewDidAppear.
     */
    void onViewDidAppear();

    /**
     * Display lifecycle event indicating that a ScreensaverItem will be animated out.
     *
     * @return The number of milliseconds that a ScreensaverItem disappear animation will take.
     * NOTE: Max disappear animation is {@link #MAX_DISAPPEAR_ANIMATION_DURATION} milliseconds.
     */
    long onViewWillDisappear();

    /**
     * Display lifecycle event indicating that a ScreensaverItem has been fully animated out.
     */
    void onViewDidDisappear();

    /**
     * Called when the item is no longer retained by the controller and can be cleaned
     * up.
     * <p>
     * This method may be called while the view the ScreensaverItem controls is still attached
     * to the view hierarchy.
     */
    void onDestroyView();

    /**
     * Indicates if the ScreensaverItem supports non-navigation ui to overlay on it.
     *
     * @return True, if the item is capable of displaying overlays on top of it, false otherwise.
     */
    boolean supportsOverlay();

    /**
     * Indicates if the ScreensaverItem supports a settings screen. By default,
     * supports settings screen is enabled.
     *
     * @return True, if the item is capable of displaying a settings screen on top of it, false otherwise.
     */
    default boolean supportsSettings() {
        // Settings are allowed unless an item opts out.
        return true;
    }

    /**
     * Returns a list of child views to be added on top of the ScreensaverItem.
     */
    default List<ChildView> getChildViews() {
        // The default is immutable, so no child views can be added to it.
        return Collections.emptyList();
    }

    /**
     * Returns if the item supports voiceview.
     *
     * @return True, if the item supports voiceview. False, otherwise.
     */
    default boolean isVoiceViewEnabled() {
        return false;
    }

    /**
     * @return Returns the margin thickness that the item supports.
     */
    default int getMarginThickness() {
        // 0 means the item supports no margin.
        return 0;
    }

    /**
     * A ScreensaverItem may assume full-screen state; meaning that the item will extend beyond device safe viewing area.
     */
    boolean isFullScreen();

    /**
     * {@link ScreensaverItem} specific child view.
     */
    interface ChildView {

        /**
         * @return the overlay's view.
         */
        View getView();

        /**
         * Specifies the preferred parent View.
         */
        ViewGroup getPreferredParentView();
    }

    /**
     * @return the provider for the {@link ScreensaverItem}.
     */
    ScreensaverItemProvider getItemProvider();
}
