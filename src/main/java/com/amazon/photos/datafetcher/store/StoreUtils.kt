@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.amazon.photos.datafetcher.store

import com.amazon.clouddrive.cdasdk.CDClient
import com.amazon.photos.datafetcher.DataServiceConsistencyConverter
import com.amazon.photos.datafetcher.model.CollectionContents
import com.amazon.photos.datafetcher.model.PhotoCollection
import com.amazon.photos.datafetcher.photocollection.PhotoCollectionConfiguration
import com.amazon.photos.datafetcher.photocollection.PhotoCollectionStoreFetcher
import com.amazon.photos.datafetcher.search.BasicDeviceInfo
import com.amazon.photos.datafetcher.search.SearchConfiguration
import com.amazon.photos.datafetcher.search.SearchStoreFetcher
import com.dropbox.android.external.store4.Fetcher
import com.dropbox.android.external.store4.MemoryPolicy
import com.dropbox.android.external.store4.Store
import com.dropbox.android.external.store4.StoreBuilder
import com.dropbox.android.external.store4.get
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.runBlocking

internal class StoreUtils {
    companion object {
        /**
         * Returns a store4 object which retrieves paged results from CDS for the supplied
         * search configuration.
         * @param cdClient CDClient to pass to internal CDS API calls.
         * @param dataServiceConsistencyConverter Converter to provide consistent max data object.
         * @param basicDeviceInfo Device information passed to the search fetcher.
         * @param numPagesCachedAtOnce Sets the maximum number of pages which can be cached at once.
         * @param pageExpirationTimeMinutes Amount of time to cache the page before expiring the cached page / re-fetching
         * @return Store object which can be accessed to retrieve paged data from CDS
         */
        fun searchStore4Builder(
            cdClient: CDClient,
            dataServiceConsistencyConverter: DataServiceConsistencyConverter,
            basicDeviceInfo: BasicDeviceInfo,
            numPagesCachedAtOnce: Long,
            pageExpirationTimeMinutes: Long
        ): Store<StoreKey<SearchConfiguration>, PagedStoreResults<CollectionContents>> {
            // A new SearchStoreFetcher is built on every cache miss, and blockingGet() holds the
            // store's coroutine until the page arrives. At most numPagesCachedAtOnce keys stay in
            // memory. Each entry is dropped pageExpirationTimeMinutes after it was written, so a
            // key read again after that triggers a new fetch. For example, 10 and 5 keep ten pages
            // for five minutes each.
            return StoreBuilder.from(
                Fetcher.of { storeKey: StoreKey<SearchConfiguration> ->
                    SearchStoreFetcher(cdClient, dataServiceConsistencyConverter, basicDeviceInfo).fetch(storeKey)
                        .blockingGet()
                }
            )
                .cachePolicy(
                    MemoryPolicy.MemoryPolicyBuilder<StoreKey<SearchConfiguration>, PagedStoreResults<CollectionContents>>()
                        .setMaxSize(numPagesCachedAtOnce)
                        .setExpireAfterWrite(pageExpirationTimeMinutes.minutes)
                        .build()
                )

                .build()
        }

        /**
         * Returns a store4 object which retrieves paged results from CDS for the supplied
         * photo collection configuration.
         * @param cdClient CDClient to pass to internal CDS API calls.
         * @param dataServiceConsistencyConverter Converter to provide consistent max data object.
         * @param numPagesCachedAtOnce Sets the maximum number of pages which can be cached at once.
         * @param pageExpirationTimeMinutes Amount of time to cache the page before expiring the cached page / re-fetching
         * @return Store object which can be accessed to retrieve paged data from CDS
         */
        fun photoCollectionStore4Builder(
            cdClient: CDClient,
            dataServiceConsistencyConverter: DataServiceConsistencyConverter,
            numPagesCachedAtOnce: Long,
            pageExpirationTimeMinutes: Long
        ): Store<StoreKey<PhotoCollectionConfiguration>, PagedStoreResults<PhotoCollection>> {
            // Same caching as the search store, but keyed by photo collection configuration, with
            // a fresh PhotoCollectionStoreFetcher built per miss.
            return StoreBuilder.from(
                Fetcher.of { storeKey: StoreKey<PhotoCollectionConfiguration> ->
                    PhotoCollectionStoreFetcher(cdClient, dataServiceConsistencyConverter).fetch(storeKey)
                        .blockingGet()
                }
            )
                .cachePolicy(
                    MemoryPolicy.MemoryPolicyBuilder<StoreKey<PhotoCollectionConfiguration>, PagedStoreResults<PhotoCollection>>()
                        .setMaxSize(numPagesCachedAtOnce)
                        .setExpireAfterWrite(pageExpirationTimeMinutes.minutes)
                        .build()
                )

                .build()
        }
    }

    /**
     * Blocking call to get a page from a store.
     * @param store4 The store to retrieve results from.
     * @param key The key to pass to the store to retrieve results.
     * @return The page of items matching the configuration requested.
     */
    fun <V, T> getStore4Page(
        store4: Store<StoreKey<V>, PagedStoreResults<T>>,
        key: StoreKey<V>
    ): PagedStoreResults<T> {
        // runBlocking parks the calling thread until the store returns a cached page or finishes a
        // fetch. Called on the main thread, it stalls the UI for a full network round trip. This
        // is an instance method, unlike the builders, so it needs a StoreUtils object.
        return runBlocking { store4.get(key) }
    }
}
