/*
 * Data holder for one stock content item: IDs, dimensions, titles, captions and URLs.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher

data class StockContentMediaItem(
        val name: String,
        val contentItemId: String,
        val type: String,
        val width: Long,
        val height: Long,
        val title: String,
        val captionTitle: String,
        val captionSubtitle: String,
        val thumbnailUrl: String,
        var url: String,
        val collectionId: String,
        val description: String = "",
)
