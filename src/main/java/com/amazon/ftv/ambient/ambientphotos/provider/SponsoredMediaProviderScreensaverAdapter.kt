/*
 * Adapts a SponsoredContentItemProvider to PhotosMediaProvider by passing calls straight through
 * and wrapping each checked-out item in a SponsoredMediaScreensaverAdapter. initialize blocks
 * until the provider's initial fetch for the stored collection selection completes, and logs
 * rather than throws if it fails. Navigation in either direction checks out an item from the
 * provider, and destroy releases the provider.
 */
package com.amazon.ftv.ambient.ambientphotos.provider

import com.amazon.ftv.ambient.ambientphotos.AmbientContext
import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences
import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider
import com.amazon.ftv.screensaver.framework.log.Logger
import com.amazon.ftv.screensaver.provider.sponsoredcontent.SponsoredContentItemProvider

/**
 * A class to adapt the SponsoredContentItemProvider to a PhotosMediaProvider that provides
 * SponsoredMediaScreensaverAdapter items.
 */
class SponsoredMediaProviderScreensaverAdapter(
    private val mediaItemProvider: SponsoredContentItemProvider,
    private val settingsPreferences: SettingsPreferences,
    private val logger: Logger,
    private val context: AmbientContext
) : PhotosMediaProvider {

    /**
     * Reset to true each time the provider is initialized.
     */
    private var initialSponsoredItem = true

    override fun initialize() {
        // runCatching catches any throwable from the fetch, so a failed or interrupted wait is
        // logged and initialize still returns normally.
        val error = runCatching {
            initialSponsoredItem = true
            mediaItemProvider.fetchInitialItems(settingsPreferences.collectionSelection).blockingAwait()
        }.exceptionOrNull()
        if (error != null) {
            logger.e(TAG, "Failed to fetchInitialItems for SponsoredContent. Ads may not show. $error")
        }
    }

    override fun hasItemsAvailable(): Boolean = mediaItemProvider.hasItemsAvailable()

    override fun getCadenceInterval(): Long = mediaItemProvider.cadenceInterval

    override fun getNext(): PhotosMedia? = getItem(ScreensaverItemProvider.Direction.FORWARD)

    override fun getPrevious(): PhotosMedia? = getItem(ScreensaverItemProvider.Direction.BACKWARDS)

    private fun getItem(direction: ScreensaverItemProvider.Direction): PhotosMedia? {
        // A null checkout returns null without wrapping; otherwise each call creates a new adapter
        // around the item.
        val item = mediaItemProvider.checkoutItem(direction)
        if (item == null) {
            return null
        }
        return SponsoredMediaScreensaverAdapter(item, logger)
    }

    override fun destroy() {
        mediaItemProvider.destroy()
    }

    fun getPrefetchInterval(): Long {
        return mediaItemProvider.prefetchInterval
    }

    /**
     * Only the forward direction is prepared; backward items are checked out without this step.
     */
    fun prefetchNextContent() {
        mediaItemProvider.prepItemForCheckout(ScreensaverItemProvider.Direction.FORWARD)
    }

    /**
     * The count stays null and hasMultipleItems stays true whatever the provider holds.
     */
    override fun getItemCount(): Int? = null

    override fun hasMultipleItems(): Boolean = true

    override fun isHidePhotoSupported() = false

    companion object {
        private const val TAG = "AmbientPhotos-SponsoredMediaProviderScreensaverAdapter"
    }
}
