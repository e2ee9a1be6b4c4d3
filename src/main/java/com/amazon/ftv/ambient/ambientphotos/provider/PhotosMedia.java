package com.amazon.ftv.ambient.ambientphotos.provider;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Data object for ambient Photos content.
 */
public interface PhotosMedia {
    String getProviderId();
    String getId();
    String getOwnerId();

    String getMediaType();
    int getImageHeight();
    int getImageWidth();

    void onDisplay(ViewGroup rootView);
    View getContent();
    View getCaption();
    void refreshView();

    /**
     * Called when viewing device is ready to remove views for item
     * Returns delay, in milliseconds, after which view is fully transparent with no opaque pixels
     */
    long onRemove();

    /**
     * Unlike onRemove, this returns no delay, so there is no fade time to wait for.
     */
    void onRemoveImmediate();

    /**
     * Determines whether a media object is a single image being rendered in the artwork view, or a collage of images
     * being rendered in a container.
     */
    boolean isCollage();

    /**
     * Used for older Photos content that is being rendered as a single item instead of a collage. This method
     * should only return true for the special case legacy items; all other items should return false.
     */
    boolean isLegacySingleItem();

    /**
     * Used primarily for screensavers, and represents the length of time for which this media item should be displayed.
     */
    long getTimeOnScreen();

    /**
     * Used primarily for screensavers. This is a relative delay (in milliseconds) between the previous media item
     * and this one.
     */
    long getRelativeDelay();

    /**
     * Returns true when personal photos are enabled.
     */
    boolean isPersonalPhotosEnabled();

    /**
     * Whether the content of this media item is ready to be shown.
     */
    boolean isReady();

    /**
     * Registers a callback invoked when the underlying content is ready.
     */
    default void setOnContentReadyListener(Function0<Unit> listener) {}
    /**
     * The default setOnContentReadyListener ignores the listener. Callers therefore cannot rely on
     * the callback alone and should also check isReady().
     */
    boolean failedToLoadVideo();

    /**
     * Used primarily for screensavers, this will return the className of the underlying screensaver item that provided
     * the content.
     */
    String getScreensaverItemClassName();

    String getNodeId();
    /**
     * Both this and getImageRefIds below are nullable, so callers must handle an absent value as
     * well as an empty list.
     */
    String getImageRefId();

    /**
     * Thumbnail url of this media item, if it exists (null otherwise).
     */
    default String getThumbnailUrl() { return null; }

    /**
     * Thickness of the artwork margin, if one exists (null otherwise).
     */
    default Integer getArtworkMarginThickness() { return null; }

    /**
     * These return null when the item has no source collection.
     */
    String getSourceCollectionId();
    String getSourceCollectionTitle();

    List<String> getImageRefIds();
}
