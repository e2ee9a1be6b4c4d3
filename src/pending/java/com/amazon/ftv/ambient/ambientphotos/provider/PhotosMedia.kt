package com.amazon.ftv.ambient.ambientphotos.provider

import android.view.View
import android.view.ViewGroup

/**
 * Data object for ambient Photos content.
 */
interface PhotosMedia {
    fun getProviderId(): String
    fun getId(): String
    fun getOwnerId(): String

    fun getMediaType(): String
    fun getImageHeight(): Int
    fun getImageWidth(): Int

    fun onDisplay(rootView: ViewGroup)
    fun getContent(): View
    fun getCaption(): View
    fun refreshView()

    /**
     * Called when viewing device is ready to remove views for item
     * Returns delay, in milliseconds, after which view is fully transparent with no opaque pixels
     */
    fun onRemove(): Long

    /**
     * Unlike onRemove, this returns no delay, so there is no fade time to wait for.
     */
    fun onRemoveImmediate()

    /**
     * Determines whether a media object is a single image being rendered in the artwork view, or a collage of images
     * being rendered in a container.
     */
    fun isCollage(): Boolean

    /**
     * Used for older Photos content that is being rendered as a single item instead of a collage. This method
     * should only return true for the special case legacy items; all other items should return false.
     */
    fun isLegacySingleItem(): Boolean

    /**
     * Used primarily for screensavers, and represents the length of time for which this media item should be displayed.
     */
    fun getTimeOnScreen(): Long

    /**
     * Used primarily for screensavers. This is a relative delay (in milliseconds) between the previous media item
     * and this one.
     */
    fun getRelativeDelay(): Long

    /**
     * Returns true when personal photos are enabled.
     */
    fun isPersonalPhotosEnabled(): Boolean

    /**
     * Whether the content of this media item is ready to be shown.
     */
    fun isReady(): Boolean

    /**
     * Registers a callback invoked when the underlying content is ready.
     */
    fun setOnContentReadyListener(listener: (() -> Unit)?) {}
    /**
     * The default setOnContentReadyListener ignores the listener. Callers therefore cannot rely on
     * the callback alone and should also check isReady().
     */
    fun failedToLoadVideo(): Boolean

    /**
     * Used primarily for screensavers, this will return the className of the underlying screensaver item that provided
     * the content.
     */
    fun getScreensaverItemClassName(): String?

    fun getNodeId(): String
    /**
     * Both this and getImageRefIds below are nullable, so callers must handle an absent value as
     * well as an empty list.
     */
    fun getImageRefId(): String?

    /**
     * Thumbnail url of this media item, if it exists (null otherwise).
     */
    fun getThumbnailUrl() : String? { return null }

    /**
     * Thickness of the artwork margin, if one exists (null otherwise).
     */
    fun getArtworkMarginThickness() : Int? { return null }

    /**
     * These return null when the item has no source collection.
     */
    fun getSourceCollectionId(): String?
    fun getSourceCollectionTitle(): String?

    fun getImageRefIds(): List<String>?
}
