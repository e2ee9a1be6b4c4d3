/*
 * Binds the photo data-fetching graph for dependency injection: a search store and a photo
 * collection store are built from a CDClient and a converter, and each search fetcher wraps an
 * injected search store in a source provider and runs it with a main and a background executor.
 * The two search fetchers share one binding type and are told apart only by the positional
 * qualifier. None of the provide methods is scoped, so the injector calls them again for each
 * request.
 */
package com.amazon.photos.datafetcher.dagger.module;

import com.amazon.clouddrive.cdasdk.CDClient;
import com.amazon.photos.datafetcher.DataFetcher;
import com.amazon.photos.datafetcher.DataServiceConsistencyConverter;
import com.amazon.photos.datafetcher.PageKeyedDataFetcherImpl;
import com.amazon.photos.datafetcher.PositionalDataFetcherImpl;
import com.amazon.photos.datafetcher.model.CollectionContents;
import com.amazon.photos.datafetcher.model.PhotoCollection;
import com.amazon.photos.datafetcher.photocollection.PhotoCollectionConfiguration;
import com.amazon.photos.datafetcher.search.BasicDeviceInfo;
import com.amazon.photos.datafetcher.search.SearchConfiguration;
import com.amazon.photos.datafetcher.source.PageKeyedDataFetcherSourceProvider;
import com.amazon.photos.datafetcher.source.PositionalDataFetcherSourceProvider;
import com.amazon.photos.datafetcher.store.PagedStoreResults;
import com.amazon.photos.datafetcher.store.StoreKey;
import com.amazon.photos.datafetcher.store.StoreUtils;
import com.dropbox.android.external.store4.Store;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.Executor;

import javax.inject.Named;

@Module
public class DataFetcherModule {

    /**
     * Passed to both store builders together with the expiration value below, so the search store
     * and the photo collection store get the same paging settings; changing either constant
     * changes both stores.
     */
    private static final int NUM_PAGES_CACHED = 2;
    private static final int PAGE_EXPIRATION_MIN = 5;

    @Provides
    DataFetcher<CollectionContents, SearchConfiguration> providePageKeyedSearchDataFetcherStore(
            Executor mainThreadExecutor, Executor backgroundThreadExecutor,
            Store<StoreKey<SearchConfiguration>, PagedStoreResults<CollectionContents>> searchStore) {
        // The store is wrapped in a page-keyed source provider first, and the fetcher receives
        // that provider rather than the store itself.
        return new PageKeyedDataFetcherImpl<>(
                mainThreadExecutor, backgroundThreadExecutor, new PageKeyedDataFetcherSourceProvider<>(searchStore));
    }

    /**
     * Positional fetcher over the same search store type. It differs from the page-keyed one only
     * in the fetcher and source-provider classes, and is bound under its own qualifier.
     */
    @Provides
    @Named("positional")
    DataFetcher<CollectionContents, SearchConfiguration> providePositionalSearchDataFetcherStore(
            Executor mainThreadExecutor, Executor backgroundThreadExecutor,
            Store<StoreKey<SearchConfiguration>, PagedStoreResults<CollectionContents>> searchStore) {
        return new PositionalDataFetcherImpl<>(
                mainThreadExecutor, backgroundThreadExecutor, new PositionalDataFetcherSourceProvider<>(searchStore));
    }

    @Provides
    Store<StoreKey<SearchConfiguration>, PagedStoreResults<CollectionContents>>
        provideSearchStore(CDClient cdClient, DataServiceConsistencyConverter dataServiceConsistencyConverter, BasicDeviceInfo basicDeviceInfo) {
        // StoreUtils.Companion reaches a Kotlin companion object from Java; of the two store
        // builders, only the search builder also takes device info.
        return StoreUtils.Companion.searchStore4Builder(
            cdClient,
            dataServiceConsistencyConverter,
            basicDeviceInfo,
            NUM_PAGES_CACHED,
            PAGE_EXPIRATION_MIN);
    }

    @Provides
    Store<StoreKey<PhotoCollectionConfiguration>, PagedStoreResults<PhotoCollection>>
        providePhotoCollectionStore(CDClient cdClient, DataServiceConsistencyConverter dataServiceConsistencyConverter) {
        return StoreUtils.Companion.photoCollectionStore4Builder(
                cdClient,
                dataServiceConsistencyConverter,
                NUM_PAGES_CACHED,
                PAGE_EXPIRATION_MIN);
    }

    @Provides
    DataServiceConsistencyConverter provideDataServiceConsistencyConverter () {
        return new DataServiceConsistencyConverter();
    }
}
