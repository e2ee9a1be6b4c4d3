/*
 * Carries the media items, layouts and layout type given by the caller, and fixes caption, id and
 * url to null and marginThickness to zero.
 */
package com.amazon.photos.datafetcher.model

import com.amazon.clouddrive.cdasdk.dps.common.Caption
import com.amazon.clouddrive.cdasdk.dps.common.Layout

data class SmartCroppingCollectionContents(override val mediaItems: List<MediaItem>,
                                           override val layouts: List<Layout>,
                                           override val layoutType: String) : CollectionContents {
    override val caption: Caption? = null
    override val id: String? = null
    override val marginThickness: Int = 0
    override val url: String? = null
}
