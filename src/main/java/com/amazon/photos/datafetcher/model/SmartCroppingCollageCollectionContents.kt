/*
 * Holds every CollectionContents field as the caller gives it, and narrows id, layouts and url to
 * non-null while caption stays nullable.
 */
package com.amazon.photos.datafetcher.model

import com.amazon.clouddrive.cdasdk.dps.common.Caption
import com.amazon.clouddrive.cdasdk.dps.common.Layout

/**
 * As a data class, its equality and copy cover all seven properties, including the mediaItems
 * list.
 */
data class SmartCroppingCollageCollectionContents(override val mediaItems: List<MediaItem>,
                                                  override val id: String,
                                                  override val layouts: List<Layout>,
                                                  override val layoutType: String,
                                                  override val url: String,
                                                  override val marginThickness: Int,
                                                  override val caption: Caption?) : CollectionContents {
}
