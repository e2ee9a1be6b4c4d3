package com.amazon.ftv.ambient.ambientphotos.provider

import android.view.KeyEvent
import com.amazon.ftv.screensaver.framework.ScreensaverItem
import com.amazon.ftv.screensaver.framework.log.Logger
import com.amazon.ftv.screensaver.provider.sponsoredcontent.SponsoredContentItem

/**
 * This class adapts the generic ScreensaverItem from the screensaver library to the PhotosMedia
 * representation.
 *
 * This extends the other MediaScreensaverAdapter to provide common data and ctors.
 *
 * The only difference between this and the other is that the ScreensaverItem field
 * is cast into a SponsoredContentItem which supports dispatchKeyEvent.
 */
class SponsoredMediaScreensaverAdapter(
    private val screensaverItem: ScreensaverItem,
    private val logger: Logger
) :
    PhotosMediaScreensaverAdapter(screensaverItem, logger) {

    /**
     * Returns false, meaning the event is not handled, when the item is not a
     * SponsoredContentItem.
     */
    fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return (screensaverItem as? SponsoredContentItem)?.dispatchKeyEvent(event) ?: false
    }

    /**
     * Fixed id for every sponsored item, whatever the underlying item.
     */
    override fun getProviderId(): String = "SPONSORED_CONTENT_PROVIDER"
}
