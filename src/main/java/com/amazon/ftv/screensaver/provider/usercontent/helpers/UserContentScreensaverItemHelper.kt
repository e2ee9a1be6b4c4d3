package com.amazon.ftv.screensaver.provider.usercontent.helpers

import android.animation.TimeInterpolator
import android.text.TextUtils
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator

import com.amazon.clouddrive.cdasdk.cds.common.ISO8601
import com.amazon.ftv.screensaver.framework.ScreensaverCollection
import com.amazon.ftv.screensaver.framework.ScreensaverCollection.CollectionType
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection
import com.amazon.ftv.screensaver.framework.ScreensaverContext
import com.amazon.ftv.screensaver.framework.log.Logger
import com.amazon.ftv.screensaver.framework.metrics.ClientMetric
import com.amazon.ftv.screensaver.framework.metrics.CollectionSelectionPivot
import com.amazon.ftv.screensaver.framework.metrics.ComponentMetrics
import com.amazon.ftv.screensaver.framework.metrics.ImageLayoutPivot
import com.amazon.ftv.screensaver.framework.utils.DateUtil
import com.amazon.ftv.screensaver.provider.usercontent.R
import com.amazon.ftv.screensaver.provider.usercontent.metrics.UserContentMetrics
import com.amazon.ftv.screensaver.provider.usercontent.metrics.UserMetricsHelper
import com.amazon.photos.datafetcher.model.MediaItem

import java.util.concurrent.TimeUnit

/**
 * Builds smart caption titles and dates for media items, records resource timing metrics, and
 * fades out caption views.
 */
class UserContentScreensaverItemHelper(logger: Logger, metricsHelper: UserMetricsHelper,
        screensaverContext: ScreensaverContext, dateUtil: DateUtil) {
    private val logger: Logger
    private val metricsHelper: UserMetricsHelper
    private val screensaverContext: ScreensaverContext
    private val dateUtil: DateUtil

    init {
        this.logger = logger
        this.metricsHelper = metricsHelper
        this.screensaverContext = screensaverContext
        this.dateUtil = dateUtil
    }

    /**
     * Returns the title for which to display a screensaver. The caller first specifies if the device
     * has smart captions enabled. If it does, this function will only return a string. Furthermore,
     * it must be able to find enough information to construct the title. This information can be in
     * the media item itself, or derivable via screensaver collection information. If neither method
     * works, this function returns null.
     *
     * @param item [MediaItem] for which a title is requested
     * @param smartCaptionsEnabled whether or not smart captions are enabled on the device
     * @return string containing the title, if required to be displayed, null otherwise
     */
    fun getTitleForMediaItem(item: MediaItem?, smartCaptionsEnabled: Boolean): String? {
        // first, check to see if smart captions are on.
        if (!smartCaptionsEnabled) {
            // When captions are disabled nothing is looked up and no metric is recorded.
            logger.d(TAG, "Do not return title. Smart captions are not enabled")
            return null
        }
        // check to see if the source collection title is available
        val titleStringFromMediaItem: String? = item?.getSourceCollectionTitle()
        // TextUtils.isEmpty treats null and "" alike, so an empty title falls through to the
        // collection lookup.
        if (!TextUtils.isEmpty(titleStringFromMediaItem)) {
            logger.d(TAG, "MediaItem contains title itself. Returning title.")
            return titleStringFromMediaItem
        }

        // verify if a valid source collection id exists to get collection information from.
        val sourceCollectionId: String? = item?.getSourceCollectionId()
        // Without a source collection id there is no key for the map lookup below, so no title can
        // be built.
        if (TextUtils.isEmpty(sourceCollectionId)) {
            // if it doesn't exist, then we can't display anything.
            logger.w(TAG,
                    "Do not return title. sourceCollectionId is empty or null")
            metricsHelper.sourceCollectionIdNotInMediaItem()
            return null
        }

        // verify if the collection selection id map is empty

        //Use the collection selection id map to try and create a title.
        val idMap: Map<String, ScreensaverCollection> = screensaverContext.getCollectionSelectionIdMap()
        // With an empty map every lookup would miss. A separate metric distinguishes this case
        // from an id missing in a populated selection.
        if (idMap.isEmpty()) {
            logger.w(TAG,
                    "Do not return title. Collection id map for collection " + "selection is null or empty.")
            metricsHelper.collectionSelectionIdMapEmpty()
            return null
        }

        // verify if the new collection id map contains the source collection id
        if (idMap.containsKey(sourceCollectionId)) {
            // The key is present and map values are non-null, so the collection passed here is
            // never null.
            return constructTitleFromCollection(idMap.get(sourceCollectionId), item)
        } else {
            // at this point we should return something, since there is something on the screen, but we end up
            // returning null because the media item doesn't match any of the collections currently displayed
            metricsHelper.sourceCollectionIdNotInCurrentSelection()
            // The item's collection is not part of the current selection, so no caption is shown.
            return null
        }
    }

    /**
     * Helper method to construct title string from the collection information. Depending on the
     * collection type, the title that needs to be constructed could also come from the media item.
     *
     * @param collection [ScreensaverCollection] from which to construct title
     * @param item [MediaItem] to be used, if title information from media item is required
     * @return String containing formatted title for the display
     */
    fun constructTitleFromCollection(collection: ScreensaverCollection?, item: MediaItem?): String? {
        logger.i(TAG, "Attempting to construct title locally.")
        var constructedTitle: String? = null
        // bail out if collection is null
        if (collection == null) {
            logger.w(TAG, "Screensaver collection is null. Returning null for title.")
            return null
        }
        // bail out if collection title is null or type can't be determined, collections without titles
        // and
        // unknown types cannot be displayed in smart captions
        val collectionName: String? = collection.getName()
        // Only null is rejected. An empty name still passes and is formatted into the prefix.
        if (collectionName == null) {
            logger.i(TAG, "Screensaver collection name is null. Returning null for title.")
            return null
        }

        // The type picks the caption format. Most types use the "from" prefix and PERSON uses the
        // "photos of" prefix, both with the collection name. THIS_DAY uses the item's year instead
        // of the name. Any other type gives no title.
        when (collection.getType()) {
            CollectionType.FAVORITE, CollectionType.ALBUM, CollectionType.GROUP, CollectionType.LOCATION, CollectionType.RECENT_YOURS, CollectionType.YOURS, CollectionType.THING, CollectionType.DAILY_MEMORY, CollectionType.DEVICES_ALBUM, CollectionType.FAMILY_VAULT, CollectionType.FOLDER -> constructedTitle = String.format(screensaverContext.getContext().getResources()
                    .getString(
                            R.string.adrive_gallery_firetv_screensaver_smart_caption_from_prefix),
                    collectionName)
            CollectionType.PERSON -> constructedTitle = String.format(screensaverContext.getContext().getResources()
                    .getString(
                            R.string.adrive_gallery_firetv_screensaver_smart_caption_photos_of_prefix),
                    collectionName)
            CollectionType.THIS_DAY -> {
                // THIS_DAY captions depend on the item's content date, so an item without a
                // parseable date gets no title.
                val yearString: String? = getYearForMediaItem(item)
                if (yearString == null) {
                    return null
                }
                constructedTitle = String.format(screensaverContext.getContext().getResources()
                        .getString(
                                R.string.adrive_gallery_firetv_screensaver_smart_caption_from_this_day_prefix),
                        yearString)
            }
            else -> {
                logger.w(TAG,
                        "Collection type " + collection.getType()
                                .toString() + " is unknown . Returning null for " + "title.")
                return null
            }
        }

        return constructedTitle
    }

    /**
     * Utility to get year for media item
     *
     * @param item [MediaItem] to get year from
     * @return String representation of year, or null if unable to parse the date.
     */
    fun getYearForMediaItem(item: MediaItem?): String? {
        val itemDate: ISO8601? = item?.getContentDate()
        // Null when the item or its content date is missing. Otherwise it is formatted with
        // "yyyy", giving a four-digit year.
        return if (itemDate == null) null else dateUtil.getFormattedDateFromISOString(
                CAPTION_TITLE_YEAR_FORMAT, itemDate.value)
    }

    /**
     * Get formatted date for media item.
     *
     * @param item the media item from which to get the date
     * @param smartCaptionsEnabled whether or not smart captions are enabled
     * @return string containing the date, formatted as defined by CAPTION_DATE_FORMAT
     */
    fun getDateForMediaItem(item: MediaItem?, smartCaptionsEnabled: Boolean): String? {
        // bail out and return null if smart captions are not enabled
        if (!smartCaptionsEnabled) {
            logger.d(TAG,
                    "Do not return date for media item. Smart captions not enabled.")
            return null
        }
        val itemDate: ISO8601? = item?.getContentDate()
        // The "MMMM d, yyyy" format gives a full month name, an unpadded day and a four-digit
        // year.
        return if (itemDate == null) null else dateUtil.getFormattedDateFromISOString(CAPTION_DATE_FORMAT,
                itemDate.value)
    }

    /**
     * This method is called when the UI layer has completed loading resources and gives us the time
     * it took to load. We emit a metric, if this number makes sense.
     *
     * @param loadDuration the time it took for the resources to load.
     * @param collectionSelection the collection selection this load was for
     * @param componentMetrics the componentMetrics for the provider, to which we emit metrics
     * @param imageCount the total number of images we tried to load.
     */
    fun recordResourceLoadingFinishedMetrics(loadDuration: Long?,
            collectionSelection: ScreensaverCollectionSelection, componentMetrics: ComponentMetrics,
            imageCount: Int) {
        //Construct metadata/pivots.
        val selectionPivot: CollectionSelectionPivot = CollectionSelectionPivot(collectionSelection)
        val imageLayoutPivot: ImageLayoutPivot = ImageLayoutPivot(imageCount)
        // sanity check our measurements against the max image load time.
        if (loadDuration != null && loadDuration >= 0 && loadDuration < TimeUnit.HOURS.toMillis(1)) {
            componentMetrics.recordCustomMetric(ClientMetric().addTimer(UserContentMetrics.ResourceLoadingDuration,
                    loadDuration).addPivot(selectionPivot).addPivot(imageLayoutPivot))
        }
    }

    /**
     * This method is called when the provider has completed preparing resources and gives us the time
     * it took to do so. We emit a metric, if this number makes sense.
     *
     * @param preparationDuration the time it took for the resources to load
     * @param collectionSelection the collection selection this load is for
     * @param componentMetrics the componentMetrics for the provider
     * @param resourcesPrepared whether or not the provider was able to get the requested number of
     * images.
     * @param imageCount the total number of images we tried to load.
     */
    fun recordResourcePreparationFinishedMetrics(preparationDuration: Long?,
            collectionSelection: ScreensaverCollectionSelection, componentMetrics: ComponentMetrics,
            resourcesPrepared: Boolean, imageCount: Int) {
        //Construct metadata/pivots.
        val selectionPivot: CollectionSelectionPivot = CollectionSelectionPivot(collectionSelection)
        val imageLayoutPivot: ImageLayoutPivot = ImageLayoutPivot(imageCount)
        // sanity check our measurements against the max image load time.
        if (preparationDuration != null && preparationDuration >= 0
                && preparationDuration < TimeUnit.HOURS.toMillis(1)) {
            // Result metadata separates successful from failed preparations within the timer. The
            // counter recorded next is emitted whether or not the duration passed the bound.
            componentMetrics.recordCustomMetric(
                    ClientMetric().addTimer(UserContentMetrics.ResourcePreparationDuration, preparationDuration)
                            .addPivot(selectionPivot).addPivot(imageLayoutPivot).addMetadata(PIVOT_KEY_RESULT,
                                    if (resourcesPrepared) PIVOT_VALUE_RESULT_SUCCESS else PIVOT_VALUE_RESULT_FAILURE))
        }
        // log a total count metric for failures/successful preparations,
        componentMetrics.recordCustomMetric(ClientMetric().addCounter(
                if (resourcesPrepared) UserContentMetrics.SuccessfullyPreparedResources else UserContentMetrics.FailedToPrepareResources,
                1).addPivot(CollectionSelectionPivot(collectionSelection)).addPivot(imageLayoutPivot))
    }

    /**
     * A null container is ignored.
     */
    fun fadeOutCaptionContainer(captionContainer: ViewGroup?) {
        if (null != captionContainer) {
            // Cancelling first stops any running animation, so the fade starts from the
            // container's current alpha. Only alpha changes; the view stays attached and its
            // visibility is untouched.
            captionContainer.animate().cancel()
            // withLayer renders through a hardware layer for the length of the 500 ms fade.
            captionContainer.animate()
                    .alpha(0.0f)
                    .withLayer()
                    .setDuration(CAPTION_FADE_OUT_DURATION_MS).setInterpolator(fadeOutInterpolator)
        }
    }

    companion object {
        private val TAG: String = UserContentScreensaverItemHelper::class.java.simpleName
        const val DEFAULT_INITIAL_DELAY: Long = 0
        private val CAPTION_FADE_OUT_DURATION_MS: Long = 500
        private val CAPTION_DATE_FORMAT: String = "MMMM d, yyyy"
        private val CAPTION_TITLE_YEAR_FORMAT: String = "yyyy"
        private val PIVOT_VALUE_RESULT_SUCCESS: String = "Success"
        private val PIVOT_VALUE_RESULT_FAILURE: String = "Failure"
        private val PIVOT_KEY_RESULT: String = "Result"
        const val CAPTION_FRAME_TAG: String = "CAPTION_FRAME"
        const val CAPTION_GRADIENT_TAG: String = "CAPTION_GRADIENT"
        private val fadeOutInterpolator: TimeInterpolator = AccelerateDecelerateInterpolator()
    }
}
