/*
 * Adapts one MediaItem to CollectionContents as a SINGLE layout, where the list and id come from
 * that item and every other field is null or zero.
 */
package com.amazon.photos.datafetcher.model

import com.amazon.clouddrive.cdasdk.dps.common.Caption
import com.amazon.clouddrive.cdasdk.dps.common.Layout
import com.amazon.clouddrive.cdasdk.dps.common.LayoutType

data class LegacySingleCollectionContents(private val mediaItem: MediaItem) : CollectionContents {
    /**
     * listOf builds a new one-element list on every read.
     */
    override val mediaItems: List<MediaItem>
        get() = listOf(mediaItem)
    override val id: String
        get() = mediaItem.nodeId
    override val caption: Caption? = null
    override val layouts: List<Layout>? = null
    override val layoutType: String = LayoutType.SINGLE.name
    override val marginThickness: Int = 0
    override val url: String? = null
}
