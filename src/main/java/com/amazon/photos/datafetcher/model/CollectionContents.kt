package com.amazon.photos.datafetcher.model

import com.amazon.clouddrive.cdasdk.dps.common.Caption
import com.amazon.clouddrive.cdasdk.dps.common.Layout

/**
 * Interface for Backing Layout Contents for predefined variation layout types.
 */
interface CollectionContents {
    val mediaItems: List<MediaItem>
    /**
     * Null when the contents carry no identifier of their own, as in smart-cropping contents.
     */
    val id: String?
    val caption: Caption?
    val layouts: List<Layout>?
    val layoutType: String
    val marginThickness: Int
    val url: String?
}
