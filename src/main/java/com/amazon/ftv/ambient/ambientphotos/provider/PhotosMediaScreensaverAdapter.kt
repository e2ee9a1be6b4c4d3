/*
 * Adapts one ScreensaverItem to the PhotosMedia interface by forwarding display and teardown calls
 * to the item and turning its type-specific data into common metadata. onDisplay drives the item
 * through create, will-appear and did-appear. onRemove hands the item back to its provider and
 * then destroys its views after the item's clamped disappear animation. Most metadata getters
 * branch on whether the item is stock content or user content. For user content, they read
 * MediaItem lists reflectively from private fields of three concrete item classes. Equality rests
 * on image ref ids, provider id and source collection id, not on the wrapped object.
 */
package com.amazon.ftv.ambient.ambientphotos.provider

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.StockContentAmbientItem
import com.amazon.ftv.ambient.ambientphotos.utils.AmbientConstants
import com.amazon.ftv.screensaver.framework.ScreensaverItem
import com.amazon.ftv.screensaver.framework.log.Logger
import com.amazon.ftv.screensaver.provider.usercontent.UserContentScreensaverItem
import com.amazon.ftv.screensaver.provider.usercontent.UserContentScreensaverLegacySingleItem
import com.amazon.ftv.screensaver.provider.usercontent.UserContentScreensaverSmartCroppingCollageItem
import com.amazon.ftv.screensaver.provider.usercontent.UserContentScreensaverSmartCroppingItem
import com.amazon.photos.datafetcher.model.CollectionContents
import com.amazon.photos.datafetcher.model.MediaItem

/**
 * Implementation of the PhotosMedia interface that is a thin wrapper around a ScreensaverItem,
 * either a StockContentAmbientItem or a UserContentScreensaverItem.
 */
open class PhotosMediaScreensaverAdapter(private val screensaverItem: ScreensaverItem,
                                         private val logger: Logger) : PhotosMedia {
    companion object {
        /**
         * Fallback value that the metadata getters return when an item type carries no such value.
         */
        private const val EMPTY_STRING = ""
        private const val TAG = "PhotosMediaScreensaverAdapter"
    }

    override fun getId(): String {
        return screensaverItem.id
    }

    override fun getContent(): View? {
        return screensaverItem.view
    }

    /**
     * The caption is the view of the item's only child. No children gives null, and several
     * children are ambiguous, so a warning is logged and null returned.
     */
    override fun getCaption(): View? {
        val childViews = screensaverItem.childViews
        return when {
            childViews.isEmpty() -> {
                null
            }

            childViews.size == 1 -> {
                childViews[0].view
            }

            else -> {
                logger.w(TAG,
                        "Cannot return caption: screensaverItem has more than one childView")
                null
            }
        }
    }

    /**
     * Runs the item's view lifecycle in this order: inflate into rootView, then will-appear, then
     * did-appear.
     */
    override fun onDisplay(rootView: ViewGroup) {
        // Access context from the ambient component
        val context = AmbientLibrary.getAmbientComponent()?.getAppContext()
        // If the ambient component or its context is null, the safe call yields null and the cast
        // to LayoutInflater throws, so this needs an initialized AmbientLibrary.
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        screensaverItem.onCreateView(inflater, rootView)
        screensaverItem.onViewWillAppear()
        screensaverItem.onViewDidAppear()
    }

    /**
     * Returns the fixed ambient fade-out time, not the item's own animation duration, while the
     * item's views are torn down separately once its disappear animation has run.
     */
    override fun onRemove(): Long {
        screensaverItem.itemProvider.returnItem(screensaverItem)
        // onViewWillDisappear reports the length of the disappear animation in milliseconds, which
        // is clamped before being used as a post delay.
        val animationDuration = screensaverItem.onViewWillDisappear()
        val normalizedAnimationDuration = normalizeAnimationDuration(animationDuration)
        val view = screensaverItem.view
        // Without a view there is nothing to post on, so teardown runs at once.
        if (view == null) {
            logger.i(TAG, "No view to animate; destroying item's views inline.")
            destroyItemViews()
        } else {
            // Teardown is posted on the view's handler so that did-disappear and destroy come
            // after the animation. A reported duration above MAX_DISAPPEAR_ANIMATION_DURATION is
            // cut to that maximum first.
            view.postDelayed({ destroyItemViews() }, normalizedAnimationDuration)
        }

        return AmbientConstants.AMBIENT_FADEOUT_TIME.toLong()
    }

    /**
     * Completes the disappear lifecycle and then destroys the views. A NullPointerException from
     * onDestroyView is logged and swallowed, so it does not propagate out of the posted callback;
     * other exceptions still propagate.
     */
    private fun destroyItemViews() {
        screensaverItem.onViewDidDisappear()

        try {
            logger.i(TAG, "Destroying item's views.")
            screensaverItem.onDestroyView()
        } catch (e: NullPointerException) {
            logger.w(TAG, "Error destroying item's views. Ignoring.", e)
        }
    }

    /**
     * Tears down without waiting for any animation. Stock items are returned to their provider,
     * then get did-disappear and destroy in that order. User-content items are only detached from
     * their parent, and any other item type is left untouched.
     */
    override fun onRemoveImmediate() {
        if (screensaverItem is StockContentAmbientItem) {
            screensaverItem.itemProvider.returnItem(screensaverItem)
            screensaverItem.onViewDidDisappear()
            screensaverItem.onDestroyView()
        }
        else if (screensaverItem is UserContentScreensaverItem) {
            val view = screensaverItem.view
            if (view == null) {
                return
            }
            val parent = view.parent
            (parent as? ViewGroup)?.removeView(view)
        }
    }

    /**
     * Clamps into the range from 0 to MAX_DISAPPEAR_ANIMATION_DURATION. For example, -20 becomes
     * 0, and a value within range passes through unchanged.
     */
    private fun normalizeAnimationDuration(animationDurationInMillis: Long): Long {
        var normalizedAnimationDurationInMillis = animationDurationInMillis
        if (animationDurationInMillis < 0) {
            normalizedAnimationDurationInMillis = 0
        }
        if (normalizedAnimationDurationInMillis > ScreensaverItem.MAX_DISAPPEAR_ANIMATION_DURATION) {
            normalizedAnimationDurationInMillis = ScreensaverItem.MAX_DISAPPEAR_ANIMATION_DURATION
        }
        return normalizedAnimationDurationInMillis
    }

    override fun getRelativeDelay(): Long {
        return screensaverItem.relativeDelay
    }

    override fun getTimeOnScreen(): Long {
        return screensaverItem.timeOnScreen
    }

    /**
     * Starts the first direct-child VideoView that is not playing; the loop breaks after one
     * start, so at most one video resumes per call. Nested videos and a content view that is not a
     * ViewGroup are ignored.
     */
    override fun refreshView() {
        (screensaverItem.view as? ViewGroup)?.let {
            for (i in 0 until it.childCount) {
                val child = it.getChildAt(i)
                if (child is VideoView) {
                    if (!child.isPlaying) {
                        child.start()
                        break
                    }
                }
            }
        }
    }

    /**
     * For user content, this uses the node id of the first media item. It is empty when there are
     * no media items or the item type is unknown.
     */
    override fun getNodeId(): String =
            when (screensaverItem) {
                is StockContentAmbientItem -> screensaverItem.nodeId
                is UserContentScreensaverItem -> getMediaItem()?.nodeId ?: EMPTY_STRING
                else -> EMPTY_STRING
            }

    override fun getSourceCollectionId(): String =
            when (screensaverItem) {
                is StockContentAmbientItem -> screensaverItem.sourceCollectionId
                is UserContentScreensaverItem -> getMediaItem()?.sourceCollectionId ?: EMPTY_STRING
                else -> EMPTY_STRING
            }

    /**
     * Unlike the id getters, a user-content item without media items yields null here, while an
     * unknown item type yields the empty string.
     */
    override fun getSourceCollectionTitle(): String? =
            when (screensaverItem) {
                is StockContentAmbientItem -> screensaverItem.sourceCollectionTitle
                is UserContentScreensaverItem -> getMediaItem()?.sourceCollectionTitle
                else -> EMPTY_STRING
            }

    override fun getOwnerId(): String? =
            when (screensaverItem) {
                is StockContentAmbientItem -> screensaverItem.ownerId
                is UserContentScreensaverItem -> getMediaItem()?.ownerId
                else -> EMPTY_STRING
            }

    /**
     * Any item that is not user content, whether stock or of another type, is reported as factory
     * images.
     */
    override fun getProviderId(): String {
        return if (screensaverItem is UserContentScreensaverItem) {
            "AMAZON_PHOTOS"
        } else {
            "FACTORY_IMAGES"
        }
    }

    /**
     * User-content ids are built as "owner:node" from the first media item. A null part is
     * rendered by the string template as the text null.
     */
    override fun getImageRefId(): String =
        when (screensaverItem) {
            is StockContentAmbientItem -> {
                screensaverItem.nodeId
            }
            is UserContentScreensaverItem -> "${getMediaItem()?.ownerId}:${getMediaItem()?.nodeId}"
            else -> {
                EMPTY_STRING
            }
        }

    /**
     * Yields one "owner:node" id per media item, so a collage gives several ids, while a stock
     * item gives its node id alone. Only a null result falls back to a single-element list holding
     * the empty string; an empty media list still yields an empty list.
     */
    override fun getImageRefIds(): List<String> =
            when (screensaverItem) {
                is StockContentAmbientItem -> {
                    listOf(screensaverItem.nodeId)
                }
                is UserContentScreensaverItem -> {
                    val items = getMediaItems()
                    items?.let {
                        val sequences = ArrayList<String>(it.size)
                        for (item in it) {
                            sequences.add("${item.ownerId}:${item.nodeId}")
                        }
                        sequences
                    }
                }

                else -> {
                    null
                }
            } ?: listOf(EMPTY_STRING)

    /**
     * False when the ambient component or its settings manager is unavailable.
     */
    override fun isPersonalPhotosEnabled(): Boolean {
        return AmbientLibrary.getAmbientComponent()?.getPhotosSettingsManager()?.isPhotosAppEnabled() ?: false
    }

    /**
     * Adapters wrapping different item objects for the same photos, provider and collection
     * compare equal. A ref id list compares element by element, in order.
     */
    override fun equals(other: Any?): Boolean {
        if (other is PhotosMedia) {
            return this.imageRefIds == other.imageRefIds &&
                    providerId == other.providerId &&
                    sourceCollectionId == other.sourceCollectionId
        }

        return false
    }

    /**
     * First media item, or null when the list is missing or empty.
     */
    private fun getMediaItem(): MediaItem? =
            getMediaItems()?.let { if (it.isNotEmpty()) it[0] else null }

    // The media items are not exposed by the screensaver items, so they are read reflectively.
    private fun getMediaItems(): List<MediaItem>? {
        // Each branch looks up a private field by name ("item" or "collectionContents").
        // getDeclaredField throws if the field is absent, and a field value of another type
        // becomes null through the safe cast.
        return when (screensaverItem) {
            is UserContentScreensaverLegacySingleItem -> {
                val field =
                        UserContentScreensaverLegacySingleItem::class.java.getDeclaredField("item")
                field.isAccessible = true
                val mediaItem: MediaItem? = field.get(screensaverItem) as? MediaItem

                // A legacy single item yields a one-element list.
                mediaItem?.let { listOf(it) }
            }
            is UserContentScreensaverSmartCroppingItem -> {
                val field = UserContentScreensaverSmartCroppingItem::class.java.getDeclaredField("collectionContents")
                field.isAccessible = true
                val collectionContents = (field.get(screensaverItem)as? CollectionContents)

                // Smart-cropping items can hold several media items, which is what makes a
                // collage.
                collectionContents?.mediaItems
            }
            is UserContentScreensaverSmartCroppingCollageItem -> {
                val field = UserContentScreensaverSmartCroppingCollageItem::class.java.getDeclaredField("collectionContents")
                field.isAccessible = true
                val collectionContents = (field.get(screensaverItem)as? CollectionContents)

                collectionContents?.mediaItems
            }

            else -> null
        }
    }

    /**
     * Only stock items can report a video load failure.
     */
    override fun failedToLoadVideo(): Boolean =
            when (screensaverItem) {
                is StockContentAmbientItem -> {
                    screensaverItem.failedToLoadVideo()
                }
                else -> {
                    false
                }
            }

    override fun isReady(): Boolean {
        return screensaverItem.isReady
    }

    /**
     * Only stock items accept a listener, which is wrapped in a new lambda, while null is passed
     * through as null. For other item types this does nothing.
     */
    override fun setOnContentReadyListener(listener: (() -> Unit)?) {
        when (screensaverItem) {
            is StockContentAmbientItem -> {
                screensaverItem.setOnContentReady(listener?.let {
                    { it() }
                })
            }

            else -> {}
        }
    }

    override fun getThumbnailUrl(): String? =
            when (screensaverItem) {
                is StockContentAmbientItem -> {
                    screensaverItem.thumbnailUrl
                }

                else -> null
            }

    override fun getMediaType(): String =
            when (screensaverItem) {
                is StockContentAmbientItem -> {
                    screensaverItem.mediaType
                }
                else -> {
                    EMPTY_STRING
                }
            }

    override fun getImageWidth(): Int {
        // Dimensions prefer the first media item's values and fall back to the screensaver item's
        // own.
        return getMediaItem()?.width ?: screensaverItem.width
    }

    override fun getImageHeight(): Int {
        return getMediaItem()?.height ?: screensaverItem.height
    }

    /**
     * A margin of zero or less is reported as null, meaning no margin.
     */
    override fun getArtworkMarginThickness(): Int? {
        return when (screensaverItem) {
            is UserContentScreensaverItem -> {
                if (screensaverItem.marginThickness > 0) {
                    screensaverItem.marginThickness
                } else {
                    null
                }
            }
            else -> {
                null
            }
        }
    }

    override fun isLegacySingleItem(): Boolean =
            screensaverItem is UserContentScreensaverLegacySingleItem

    /**
     * A collage means more than one media item. Stock items have no reflectively read media items,
     * so they are never collages.
     */
    override fun isCollage(): Boolean {
        val size = getMediaItems()?.size ?: 0
        return size > 1
    }

    override fun getScreensaverItemClassName(): String {
        return screensaverItem::class.java.simpleName
    }
}
