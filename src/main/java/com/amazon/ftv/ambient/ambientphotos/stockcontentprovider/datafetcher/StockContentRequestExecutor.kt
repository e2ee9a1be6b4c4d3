/*
 * Declares requests that fetch stock content items, read or write background settings and put
 * personalized collections; every method returns the raw JSONObject for the caller to parse.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher

import org.json.JSONObject

interface StockContentRequestExecutor {
    @Throws(AEBCSRequestException::class)
    fun executeGetStockContentItemsRequest(collectionIds: List<String>, contentIds: List<String>, isShuffled: Boolean, pageSize: Long?, nextPageToken: String?): JSONObject

    @Throws(AEBCSRequestException::class)
    fun executePutBackgroundSettingsRequest(deviceAccountId: String, backgroundContentSettings: List<BackgroundContentSetting>): JSONObject

    @Throws(AEBCSRequestException::class)
    fun executeGetBackgroundSettingsRequest(deviceAccountId: String): JSONObject

    @Throws(AEBCSRequestException::class)
    fun executePutPersonalizedCollectionsRequest(deviceAccountId: String, personalizedCollections: List<PersonalizedCollection>): JSONObject
}
