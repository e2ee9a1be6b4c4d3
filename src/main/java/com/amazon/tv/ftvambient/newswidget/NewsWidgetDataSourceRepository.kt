package com.amazon.tv.ftvambient.newswidget

/**
 * Interface for providing news items to Fire TV Ambient News Widget.
 */
interface NewsWidgetDataSourceRepository {
    /**
     * Gets list of news items from news provider
     *
     * @return List of NewsItem
     */
    suspend fun getNewsItems(): List<NewsItem>
}
