/*
 * Converts news items into ContentItem records and writes them to the local widget datastore under
 * PACKAGE_ID. pushItems suspends until DataStoreUtilsCallbackImpl reports the write result. It
 * returns the written items, or an empty list if the write failed.
 */
package com.amazon.tv.ftvambient.newswidget

import android.content.Context

import com.garmenex.video.content.model.ContentItem
import com.garmenex.video.content.model.ImageType
import com.amazon.widgetsLocalDataSourceSync.WidgetsLocalDataSourceSync

import kotlin.coroutines.suspendCoroutine

class NewsWidgetDataSinkAdapter(private val context: Context) {

    /**
     * This method will not return till the datastore call is complete, hence suspending the coroutine
     */
    suspend fun pushItems(newsItems: List<NewsItem>): List<ContentItem> {
        return suspendCoroutine<List<ContentItem>> { continuation ->
            val contentItems = convertToContentItems(newsItems)
            WidgetsLocalDataSourceSync.pushContent(context,
                Constants.PACKAGE_ID,
                contentItems,
                DataStoreUtilsCallbackImpl(continuation, contentItems))
        }
    }

    /**
     * Ids are list positions, so three items get ids "0", "1" and "2", and an id can point to a
     * different story after each push. The image is stored under the landscape thumbnail key, and
     * every item is marked new.
     */
    private fun convertToContentItems(newsItems: List<NewsItem>): List<ContentItem> {
        return newsItems.mapIndexed { index, newsItem ->
            ContentItem.builder()
                .id(index.toString())
                .name(newsItem.text)
                .actionContent(newsItem.deepLink)
                .imageMap(mapOf(ImageType.LANDSCAPE_TN.value to newsItem.backgroundImageUrl))
                .providerName(newsItem.provider)
                .extras(mapOf("isNew" to true, "stationName" to ""))
                .build()
        }
    }
}
