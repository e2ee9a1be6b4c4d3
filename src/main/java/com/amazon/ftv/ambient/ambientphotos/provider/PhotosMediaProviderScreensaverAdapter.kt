package com.amazon.ftv.ambient.ambientphotos.provider

import com.amazon.ftv.ambient.ambientphotos.AmbientContext
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.StockContentAmbientItemProvider
import com.amazon.ftv.ambient.ambientphotos.utils.ObscuredState
import com.amazon.ftv.screensaver.framework.ResumableScreensaverItemProvider
import com.amazon.ftv.screensaver.framework.ScreensaverItem
import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider
import com.amazon.ftv.screensaver.framework.log.Logger
import com.amazon.ftv.screensaver.provider.basic.ExampleScreensaverItemProvider
import com.amazon.ftv.screensaver.provider.usercontent.UserContentScreensaverItem
import com.amazon.ftv.screensaver.provider.usercontent.UserContentScreensaverItemProvider
import com.amazon.ftv.screensaver.provider.usercontent.UserContentScreensaverLegacySingleItem
import com.amazon.photos.datafetcher.model.MediaItem

/**
 *  Adapts the ScreensaverItemProvider to the PhotosMediaProvider.
 */
class PhotosMediaProviderScreensaverAdapter(
    private var mediaItemProvider: ScreensaverItemProvider,
    private val settingsPreferences: SettingsPreferences,
    private val logger: Logger,
    private val context: AmbientContext
) : PhotosMediaProvider {
    companion object {
        private const val TAG = "AmbientPhotos-PhotosMediaProviderScreensaverAdapter"
    }

    private var initialSelectionForStockProvider = true

    /**
     *  If the selected provider fails to fetchInitialItems, log that failure
     *  and switch to ExampleScreensaverItemProvider so that the service is still usable.
     */
    override fun initialize() {
        val selectedProvider = AmbientContentProviderFactory.getAmbientContentProvider()
        mediaItemProvider = selectedProvider

        try {
            (selectedProvider as? StockContentAmbientItemProvider)?.let {
                // Only the first selection of the stock provider is flagged as initial
                it.setOnStockCollectionChanged(initialSelectionForStockProvider)
                // Clearing the flag here makes later initialize() calls pass false, even if the
                // stock provider is selected again.
                initialSelectionForStockProvider = false
            }

             // Blocks until the initial items for the selected collection are fetched
             mediaItemProvider.fetchInitialItems(settingsPreferences.getCollectionSelection()).blockingAwait()
             mediaItemProvider.prepItemForCheckout(ScreensaverItemProvider.Direction.FORWARD)

        }
        catch (t: Throwable) {
            logger.e(TAG, "Failed to fetchInitialItems. $t", t)

            //switch to ExampleScreensaverItemProvider on failure.
            mediaItemProvider =
                ExampleScreensaverItemProvider(context)
            logger.d(TAG, "Use ExampleScreensaverItemProvider.")
        }
    }

    override fun hasItemsAvailable() = mediaItemProvider.hasItemsAvailable()

    /**
     * Can not determine if the ScreensaverItemProvider has a single item, so assume it does have multiple so
     * that carousel controls can be initialized.
     */
    override fun hasMultipleItems() = getItemCount()?.let { it > 1 } ?: true

    /**
     * @return `null` if provider implementation cannot determine item count
     */
    override fun getItemCount() = mediaItemProvider.getItemCount()

    /**
     * Hiding photos is only supported for user content providers. Any other provider, including
     * the example fallback, reports false.
     */
    override fun isHidePhotoSupported() = mediaItemProvider is UserContentScreensaverItemProvider

    override fun getCadenceInterval() = mediaItemProvider.getCadenceInterval()

    override fun getNext(): PhotosMedia? = getItem(ScreensaverItemProvider.Direction.FORWARD)

    override fun getPrevious(): PhotosMedia? = getItem(ScreensaverItemProvider.Direction.BACKWARDS)

    private fun getItem(direction: ScreensaverItemProvider.Direction) : PhotosMedia? {
        val item = mediaItemProvider.checkoutItem(direction)

        if (item == null) {
            return null
        }

        // The resume point is recorded only after a successful checkout, and only for resumable
        // providers.
        if (mediaItemProvider is ResumableScreensaverItemProvider) {
            (mediaItemProvider as ResumableScreensaverItemProvider).setResumePoint()
        }

        return PhotosMediaScreensaverAdapter(item, logger)
    }

    /* Returns the [PhotosMedia] for the item with the given nodeId, checking items out of the
       provider until that item is reached. Returns null if the provider doesn't contain it.
    */
    fun getItem(imageNodeId : String) : PhotosMedia? {
        // The forward item is prepared before the search starts checking items out.
        mediaItemProvider.prepItemForCheckout(ScreensaverItemProvider.Direction.FORWARD)

        val item: ScreensaverItem? = checkoutItem(imageNodeId)

        //proceed to present item if it was not null
        item?.let {
            if (mediaItemProvider is ResumableScreensaverItemProvider) {
                (mediaItemProvider as ResumableScreensaverItemProvider).setResumePoint()
            }
            return PhotosMediaScreensaverAdapter(it, logger)
        } ?: run {
            return null
        }
    }

    /*
        Checks out items forward until the nodeId matches imageNodeId.
        previousnodeId keeps the nodeId of the first checked-out item; once it comes around
        again the provider has no item with imageNodeId and the loop ends.
    */
    private fun checkoutItem(imageNodeId : String) : ScreensaverItem? {
        // The search advances the provider's position as a side effect. It stops when imageNodeId
        // matches, or when the first seen nodeId comes round again, meaning a full cycle found no
        // match.
        var previousnodeId : String? = null
        var currentNodeId : String? = null
        var item: UserContentScreensaverItem? = null

        while (currentNodeId != imageNodeId) {
            val currentItem: ScreensaverItem? = mediaItemProvider.checkoutItem(ScreensaverItemProvider.Direction.FORWARD)

            item = currentItem?.let {
                if (it is UserContentScreensaverItem) {
                    it
                } else {
                    logger.e(TAG, """
                        provider.checkoutItem didn't return a UserContentScreensaverItem. 
                        Item returned: $it \n provider: $mediaItemProvider
                        """.trimIndent())
                    null
                }
            }

            if (item == null) {
                logger.e(TAG, "provider.checkoutItem returns null")
                return null
            }

            currentNodeId = getNodeIdFromScreensaverItem(item)
            if (currentNodeId == null) {
                logger.e(TAG, "getNodeIdFromScreensaverItem returns null")
                return null
            }

            // back at the first checked-out item: all items have been visited
            if (currentNodeId == previousnodeId) {
                // no previewing item found from provider
                logger.e(TAG, "previewing image doesn't exist in provider")
                break //exit loop
            }

            // keep the nodeId of the first item
            if (previousnodeId == null) {
                // This is set only after the check above, so the first item is never compared with
                // itself. If the first item already matches, the loop exits without setting it.
                previousnodeId = currentNodeId
            }
        }

        // After the break, currentNodeId is the first item's nodeId, which already failed to
        // match, so the result is null.
        return if (currentNodeId == imageNodeId) item else null
    }

    private fun getNodeIdFromScreensaverItem(screensaverItem: UserContentScreensaverItem): String? {
        return try {
            when (screensaverItem) {
                is UserContentScreensaverLegacySingleItem -> {
                    // Use reflection to access the private `item` field
                    val field = UserContentScreensaverLegacySingleItem::class.java.getDeclaredField("item")
                    field.isAccessible = true
                    val item = field.get(screensaverItem) as? MediaItem
                    item?.nodeId
                }
                else -> {
                    logger.w(TAG, "Not able to retrieve nodeId for screensaverItem ${screensaverItem::class.simpleName}")
                    null
                }
            }
        } catch (e: Exception) {
            logger.e(TAG, e.message ?: "Failed to get nodeId from screensaverItem")
            null
        }
    }

    override fun destroy() {
        // This destroys only the current provider. After a fallback, that is the example provider,
        // not the one first selected.
        mediaItemProvider.destroy()
    }

    fun updateRadarData(json : String) {
        AmbientLibrary.getAmbientComponent()?.getUnityShimProvider()?.updateRadarData(json)
    }

    fun obscuredStateChanged(states: Set<ObscuredState>) {
        (mediaItemProvider as? StockContentAmbientItemProvider)?.obscuredStateChanged(states)
    }
}
