/*
 * Declares what the user content screensaver provider can obtain from its dependency graph: the
 * app Context, image loading, metrics, logging, utility helpers, a CDClient with its
 * TokenProvider, and the photo data fetchers and stores. Callers get an instance from
 * DaggerApplicationComponent.builder() and use these getters instead of building the objects
 * themselves.
 */
package com.amazon.ftv.screensaver.provider.usercontent.dagger.component;

import android.content.Context;

import com.amazon.clouddrive.cdasdk.CDClient;
import com.amazon.clouddrive.cdasdk.TokenProvider;
import com.amazon.ftv.screensaver.framework.glide.ImageLoader;
import com.amazon.ftv.screensaver.framework.helpers.ImageDisplayLatencyHelper;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.utils.DateUtil;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;
import com.amazon.ftv.screensaver.provider.usercontent.helpers.DataFetcherHelper;
import com.amazon.ftv.screensaver.provider.usercontent.helpers.UserContentScreensaverItemHelper;
import com.amazon.ftv.screensaver.provider.usercontent.utils.CollectionTypeConverter;
import com.amazon.photos.datafetcher.DataFetcher;
import com.amazon.photos.datafetcher.model.CollectionContents;
import com.amazon.photos.datafetcher.model.PhotoCollection;
import com.amazon.photos.datafetcher.photocollection.PhotoCollectionConfiguration;
import com.amazon.photos.datafetcher.search.SearchConfiguration;
import com.amazon.photos.datafetcher.store.PagedStoreResults;
import com.amazon.photos.datafetcher.store.StoreKey;
import com.dropbox.android.external.store4.Store;

import javax.inject.Named;

public interface ApplicationComponent {

    CollectionTypeConverter getCollectionTypeConverter();

    UserContentScreensaverItemHelper getUserContentScreensaverItemHelper();

    Context getAppContext();

    ImageLoader getImageLoader();

    Metrics getMetrics();

    Logger getLogger();

    SystemUtil getSystemUtil();

    DateUtil getDateUtil();

    ImageDisplayLatencyHelper getImageDisplayMetricsHelper();

    CDClient getCDClient();

    TokenProvider getTokenProvider();

    DataFetcherHelper getDataFetcherHelper();

    /**
     * The positional qualifier tells this fetcher apart from the page-keyed one below, which has
     * the same type. In the implementation, each fetcher has its own cached provider and both read
     * the same search store.
     */
    @Named("positional")
    DataFetcher<CollectionContents, SearchConfiguration> getPositionalSearchDataFetcherStore();

    DataFetcher<CollectionContents, SearchConfiguration> getPageKeyedSearchDataFetcherStore();

    /**
     * In the implementation, this returns one shared instance on every call.
     */
    Store<StoreKey<PhotoCollectionConfiguration>, PagedStoreResults<PhotoCollection>> getPhotoCollectionStore();

    /**
     * This is the same store instance that both search fetchers were built on.
     */
    Store<StoreKey<SearchConfiguration>, PagedStoreResults<CollectionContents>> getSearchStore();
}
