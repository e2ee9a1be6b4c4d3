package com.amazon.ftv.screensaver.provider.usercontent.helpers

import com.amazon.photos.datafetcher.DataFetcher
import com.amazon.photos.datafetcher.model.CollectionContents
import com.amazon.photos.datafetcher.model.PhotoCollection
import com.amazon.photos.datafetcher.photocollection.PhotoCollectionConfiguration
import com.amazon.photos.datafetcher.search.SearchConfiguration
import com.amazon.photos.datafetcher.store.PagedStoreResults
import com.amazon.photos.datafetcher.store.StoreKey
import com.dropbox.android.external.store4.Store
import com.dropbox.android.external.store4.get

import kotlinx.coroutines.runBlocking

/**
 * Gives access to the search data fetcher and the photo collection store.
 */
class DataFetcherHelper(pageKeyedStore: DataFetcher<CollectionContents?, SearchConfiguration?>,
        photoCollectionStore: Store<StoreKey<PhotoCollectionConfiguration>, PagedStoreResults<PhotoCollection>>) {
    private val photoCollectionStore
            : Store<StoreKey<PhotoCollectionConfiguration>, PagedStoreResults<PhotoCollection>>
    private val pageKeyedStore: DataFetcher<CollectionContents?, SearchConfiguration?>

    init {
        this.photoCollectionStore = photoCollectionStore
        this.pageKeyedStore = pageKeyedStore
    }

    /**
     * Always V4; no other value is ever returned.
     */
    fun getStoreVersionToUse(): StoreLibVersion {
        // hard coded to V4
        return StoreLibVersion.V4
    }

    /**
     * Gets the photo collections from the store medium in the configuration
     *
     * @param key the store key which defines the configuration
     * @return the PagedStoreResults from fetching from the medium
     */
    @Throws(InterruptedException::class)
    fun getPhotoCollectionsFromStore(
            key: StoreKey<PhotoCollectionConfiguration>): PagedStoreResults<PhotoCollection> {
        // runBlocking suspends the calling thread until the store get returns, so callers get a
        // synchronous result. The store4 get extension serves a cached value when present,
        // otherwise fresh data.
        return runBlocking { photoCollectionStore.get(key) }
    }

    /**
     * Returns the same fetcher instance passed to the constructor on every call.
     */
    fun getPageKeyedSearchDataFetcher(): DataFetcher<CollectionContents?, SearchConfiguration?> {
        return pageKeyedStore
    }
}
