package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.logging.DeviceEvent
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.cache.StockContentServiceCache
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.RestClient
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.StockContentMediaItem
import com.amazon.ftv.ambient.ambientphotos.utils.compare
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection
import com.amazon.ftv.screensaver.framework.ScreensaverContext

import io.reactivex.Single

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber

/*
This class is responsible for providing the StockContent Items from the network. Responsible for setting them in the
Stockcontent service cache to retrieve the items from the cache later.
 */
class StockContentAmbientCollectionProvider @JvmOverloads constructor(
    private val screensaverContext: ScreensaverContext,
    private var restClient: RestClient = RestClient(screensaverContext),
    private var serviceCache: StockContentServiceCache = StockContentServiceCache(screensaverContext.context),
) {
    /*
    This function fetches data either from the network or from the service cache, depending on whether the cache is valid or not.
    When the cache is used, it is refreshed from the network in the background; otherwise it is updated synchronously.
     */
    fun getStockContentItems(collectionSelection: ScreensaverCollectionSelection, isShuffled: Boolean): Single<List<StockContentMediaItem>> {
        //create content id list
        val backgroundContentSetting = AmbientLibrary.getAmbientComponent()?.getSettingsPreferences()?.getBackgroundContentSetting()
        val backgroundContents = backgroundContentSetting?.backgroundContents
        // Flattens the ids of every SINGLE_ASSET background in setting order. The result is empty
        // when the component, setting or contents are null.
        val contentIds = backgroundContents
            ?.filter { "SINGLE_ASSET" == it.backgroundType }
            ?.map { it.backgroundIds }
            ?.fold(mutableListOf<String>()) { acc, ids -> acc.addAll(ids); acc }
            ?: emptyList()

        // All three keys must match the last stored fetch. Any change in shuffle, content ids or
        // collection selection forces a synchronous network fetch.
        if (isCacheValid(collectionSelection, isShuffled, contentIds)) {
            val stockContentItems = serviceCache.getStockContentMediaItems()
            if (!stockContentItems.isNullOrEmpty())  {
                Timber.i("Successfully retrieved items from the cache")
                // The caller gets the cached list now. The background fetch overwrites the cache,
                // so only the next call sees the refreshed items.
                fetchScope.launch { fetchStockContentItems(collectionSelection, contentIds, isShuffled) }
                return Single.just(stockContentItems)
            } else {
                // Falls through to the synchronous fetch below instead of returning an empty list.
                Timber.e("Unexpected cache failure, StockContentMediaItems should be there")
            }
        }
        Timber.i("Cache miss - synchronously fetching from network")
        // Single.just takes an already computed value, so the network call blocks the calling
        // thread before the Single is returned.
        return Single.just(fetchStockContentItems(collectionSelection, contentIds, isShuffled))
    }

    /*
    This function checks if the cache is valid or not. It checks if the shuffle order and the content ids are the same
    as the ones used for the cache. It also checks if the collection selection is the same as the one used for the cache.
     */
    private fun isCacheValid(collectionSelection: ScreensaverCollectionSelection, isShuffled: Boolean, contentIds: List<String>): Boolean {
        val cachedScreensaverCollectionSelection = serviceCache.getScreensaverCollectionSelection()

        // List equality is order-sensitive, so the same ids in a different order count as a miss.
        return serviceCache.getShuffled() == isShuffled && serviceCache.getContentIds() == contentIds && collectionSelection.compare(cachedScreensaverCollectionSelection)
    }

    /*
    Fetching data from the network and saving it in the service cache.
     */
    private fun fetchStockContentItems(
        collectionSelection: ScreensaverCollectionSelection,
        contentIds: List<String>,
        isShuffled: Boolean
    ): List<StockContentMediaItem> {
        Timber.i("Fetching items from the network")
        DeviceEvent.emitDeviceEvent("event_get_collection_items", 0)
        val collectionIds: MutableList<String> =
                collectionSelection.selectedScreensaverCollections.map { collection ->
                    if (collection.id == "AMAZON_COLLECTION") {
                        Timber.w("Collection ID is AMAZON_COLLECTION, using default collection instead")
                        "amazonCollection-default"
                    } else {    
                        collection.id
                    }
                }.toMutableList()

        // An empty selection still fetches the default collection rather than nothing.
        if(collectionIds.isEmpty()) {
            collectionIds.add("amazonCollection-default")
        }

        // Content ids take precedence. When any are set, the collection ids are ignored entirely.
        val stockContentItems = if(contentIds.isNotEmpty()) {
            Timber.i("Fetching items for contentIds: " + contentIds.joinToString(", "))
            restClient.getStockContentItems(emptyList(), contentIds, isShuffled, DEFAULT_PAGE_SIZE)
        } else {
            Timber.i("Fetching items from collections")
            restClient.getStockContentItems(collectionIds, emptyList(), isShuffled, DEFAULT_PAGE_SIZE)
        }
        
        Timber.i("Fetched " + stockContentItems.size + " items")
        // Stores the items together with the keys isCacheValid compares, so the next call can
        // reuse them. An empty result is stored too, and a later valid-cache hit then refetches
        // synchronously.
        synchronized(serviceCache) {
            serviceCache.putStockContentMediaItems(stockContentItems)
            serviceCache.putScreensaverCollectionSelection(collectionSelection)
            serviceCache.putShuffled(isShuffled)
            serviceCache.putContentIds(contentIds)
        }

        return stockContentItems
    }

    /**
     * Runs background refreshes on the IO dispatcher, off the caller's thread.
     */
    private var fetchScope: CoroutineScope = CoroutineScope(Job() + Dispatchers.IO)

    companion object {
        // Maximum number of items requested per fetch.
        const val DEFAULT_PAGE_SIZE = 100L
    }
}
