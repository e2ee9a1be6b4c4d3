/*
 * Drives the photo data fetcher against LocalServer through a cloud-drive client: search and
 * collection store fetchers, paged lists built on a store, and the id and filter conversions.
 * setUp sets the endpoint system property to the server's URL before creating the client. The
 * fetch helper loads one page of up to ten results through SearchStoreFetcher and checks the
 * paging fields every search shares; the tests vary the search configuration to get single photos,
 * smart crops or collages, then read collections, paged lists and conversions.
 */
package com.amazon.photos.datafetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.paging.PagedList;

import com.amazon.clouddrive.cdasdk.CDClient;
import com.amazon.clouddrive.cdasdk.CDClientFactory;
import com.amazon.clouddrive.cdasdk.ClientConfig;
import com.amazon.clouddrive.cdasdk.DefaultEndpointConfiguration;
import com.amazon.photos.datafetcher.model.CollectionContents;
import com.amazon.photos.datafetcher.model.LegacySingleCollectionContents;
import com.amazon.photos.datafetcher.model.PhotoCollection;
import com.amazon.photos.datafetcher.model.SmartCroppingCollageCollectionContents;
import com.amazon.photos.datafetcher.model.SmartCroppingCollectionContents;
import com.amazon.photos.datafetcher.photocollection.PhotoCollectionConfiguration;
import com.amazon.photos.datafetcher.photocollection.PhotoCollectionStoreFetcher;
import com.amazon.photos.datafetcher.search.BasicDeviceInfo;
import com.amazon.photos.datafetcher.search.CollectionType;
import com.amazon.photos.datafetcher.search.SearchConfiguration;
import com.amazon.photos.datafetcher.search.SearchStoreFetcher;
import com.amazon.photos.datafetcher.search.SearchablePhotoCollectionCriteria;
import com.amazon.photos.datafetcher.source.PageKeyedDataFetcherSourceProvider;
import com.amazon.photos.datafetcher.source.PositionalDataFetcherSourceProvider;
import com.amazon.photos.datafetcher.store.PagedStoreResults;
import com.amazon.photos.datafetcher.store.StoreKey;
import com.amazon.photos.datafetcher.store.StoreUtils;
import com.dropbox.android.external.store4.Store;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.LocalServer;

/**
 * The data fetcher over the cloud-drive client and the photo server replacement, as the
 * screensaver's user-content provider drives it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataFetcherTest {

    /**
     * Created anew before each test by setUp.
     */
    private CDClient client;
    /**
     * Used by every fetcher built here and tested directly in the conversion test.
     */
    private final DataServiceConsistencyConverter converter = new DataServiceConsistencyConverter();
    /**
     * Fixed device identity passed to SearchStoreFetcher and to the search store builder.
     */
    private final BasicDeviceInfo deviceInfo = new BasicDeviceInfo() {
        @Override
        public String getEncryptedDeviceTypeId() {
            return "A2GFL5ZMWNE0PX";
        }

        @Override
        public String getDeviceSerialNumber() {
            return "G070VM1234";
        }
    };

    @Before
    public void setUp() {
        // Set first so the client created next can pick up the LocalServer base URL, with a
        // trailing slash.
        System.setProperty(DefaultEndpointConfiguration.ENDPOINT_SETTING, LocalServer.baseUrl() + "/");
        // The token supplier returns the same fixed string for any context.
        client = CDClientFactory.createClient(new ClientConfig.Builder(RuntimeEnvironment.getApplication(),
                context -> "token", "test-agent", "amzn1.application.test", "Test").build());
    }

    /**
     * Recent-photos search: the default RECENT_YOURS configuration with one criterion for the
     * 500MOSTRECENT collection. Each call returns a new object, so a test can switch flags on it
     * without affecting the others.
     */
    private static SearchConfiguration recentPhotos() {
        SearchConfiguration configuration = CollectionType.RECENT_YOURS.toSearchConfiguration();
        configuration.setCollectionCriteria(Collections.singletonList(
                new SearchablePhotoCollectionCriteria("Recent", "500MOSTRECENT", CollectionType.RECENT_YOURS)));
        return configuration;
    }

    /**
     * Fetches one page of at most ten results and blocks for it; every configuration used here
     * must give next token 4 and a count equal to the number of items, whatever the layout.
     */
    private List<CollectionContents> fetch(SearchConfiguration configuration) {
        StoreKey<SearchConfiguration> key = StoreKey.<SearchConfiguration>builder()
                .requestObject(configuration).limit(10).build();
        PagedStoreResults<CollectionContents> page = new SearchStoreFetcher(client, converter, deviceInfo)
                .fetch(key).blockingGet();
        assertEquals("4", page.getNextToken());
        assertEquals(Long.valueOf(page.getItems().size()), page.getCount());
        return page.getItems();
    }

    @Test
    public void storeFetchersReadSinglePhotosSmartCropsCollagesAndCollections() {
        // Plain search gives four single-photo items; the first one's source collection title is
        // Recent photos, not the criterion name Recent.
        List<CollectionContents> legacy = fetch(recentPhotos());
        assertEquals(4, legacy.size());
        assertTrue(legacy.get(0) instanceof LegacySingleCollectionContents);
        assertEquals("node-rose", legacy.get(0).getMediaItems().get(0).getNodeId());
        assertEquals("Recent photos", legacy.get(0).getMediaItems().get(0).getSourceCollectionTitle());

        // With composite photos enabled the page holds three items, the first pairing two photos
        // in a LEFT_RIGHT layout, with the second photo 36 wide.
        SearchConfiguration composite = recentPhotos();
        composite.setCompositePhotosEnabled(true);
        List<CollectionContents> smartCropped = fetch(composite);
        assertEquals(3, smartCropped.size());
        assertTrue(smartCropped.get(0) instanceof SmartCroppingCollectionContents);
        assertEquals("LEFT_RIGHT", smartCropped.get(0).getLayoutType());
        assertEquals("node-lamp", smartCropped.get(0).getMediaItems().get(1).getNodeId());
        assertEquals(36, smartCropped.get(0).getMediaItems().get(1).getWidth());

        // With collages enabled there are two items: a three-photo collage captioned Recent
        // photos, then one in the SINGLE layout.
        SearchConfiguration collages = recentPhotos();
        collages.setCollagesEnabled(true);
        List<CollectionContents> collage = fetch(collages);
        assertEquals(2, collage.size());
        assertTrue(collage.get(0) instanceof SmartCroppingCollageCollectionContents);
        assertEquals(3, collage.get(0).getMediaItems().size());
        assertEquals("Recent photos", collage.get(0).getCaption().getPrimaryText());
        assertEquals("SINGLE", collage.get(1).getLayoutType());

        // Collection listing for the album type: next token is again 4, the first collection is
        // 500MOSTRECENT typed RECENT_YOURS, and the fourth is summer named Summer.
        StoreKey<PhotoCollectionConfiguration> collectionsKey = StoreKey.<PhotoCollectionConfiguration>builder()
                .requestObject(CollectionType.ALBUM.toPhotoCollectionConfiguration()).limit(10).build();
        PagedStoreResults<PhotoCollection> collections = new PhotoCollectionStoreFetcher(client, converter)
                .fetch(collectionsKey).blockingGet();
        assertEquals("4", collections.getNextToken());
        assertEquals("500MOSTRECENT", collections.getItems().get(0).getId());
        assertEquals(CollectionType.RECENT_YOURS, collections.getItems().get(0).getCollectionType());
        assertEquals("summer", collections.getItems().get(3).getId());
        assertEquals("Summer", collections.getItems().get(3).getName());
    }

    @Test
    public void pagedListsLoadPageByPageAndReportIdle() {
        // The Runnable::run executors run loads on the calling thread, so the paged lists are
        // filled once getPagedList returns and their sizes can be asserted right away.
        Store<StoreKey<SearchConfiguration>, PagedStoreResults<CollectionContents>> store =
                StoreUtils.Companion.searchStore4Builder(client, converter, deviceInfo, 2, 5);
        PageKeyedDataFetcherImpl<CollectionContents, SearchConfiguration> pageKeyed = new PageKeyedDataFetcherImpl<>(
                Runnable::run, Runnable::run, new PageKeyedDataFetcherSourceProvider<>(store));
        AtomicInteger idle = new AtomicInteger();
        // Counts lifecycle callbacks; the test only requires at least one after loading.
        pageKeyed.registerLifecycleListener(idle::incrementAndGet);

        // The initial load from position 0 gives four items; loadAround at the last index loads
        // the next page, growing the list to six.
        PagedList<CollectionContents> list = pageKeyed.getPagedList(
                new PagedDataFetcherRequest<>(0, recentPhotos(), null)).blockingGet();
        assertEquals(4, list.size());
        list.loadAround(3);
        assertEquals(6, list.size());
        assertEquals("node-tower", list.get(5).getMediaItems().get(0).getNodeId());
        assertTrue(idle.get() > 0);
        assertTrue(!pageKeyed.isBusy());

        // A positional fetcher over the same store, started at position 2: the list still spans
        // six, with index 0 left as a null placeholder and index 2 loaded.
        PositionalDataFetcherImpl<CollectionContents, SearchConfiguration> positional = new PositionalDataFetcherImpl<>(
                Runnable::run, Runnable::run, new PositionalDataFetcherSourceProvider<>(store));
        PagedList<CollectionContents> fromOffset = positional.getPagedList(
                new PagedDataFetcherRequest<>(2, recentPhotos(), null)).blockingGet();
        assertEquals(6, fromOffset.size());
        assertNull(fromOffset.get(0));
        assertNotNull(fromOffset.get(2));
    }

    @Test
    public void convertsCollectionIdsAndBuildsQueryConfigurations() {
        // Converting an id from the drive service's form adds a type prefix, with 500MOSTRECENT
        // becoming recent-default; the reverse strips the prefix, turns favorite-default into
        // FAVOURITE, and returns an id whose prefix does not match the type unchanged.
        assertEquals("album-summer", converter.convertCollectionIdFromCDSToDPS("summer", CollectionType.ALBUM));
        assertEquals("recent-default", converter.convertCollectionIdFromCDSToDPS("500MOSTRECENT", CollectionType.RECENT_YOURS));
        assertEquals("ab-12", converter.convertCollectionIdFromDPSToCDS("folder-ab-12", CollectionType.FOLDER));
        assertEquals("FAVOURITE", converter.convertCollectionIdFromDPSToCDS("favorite-default", CollectionType.FAVORITE));
        assertEquals("album-x", converter.convertCollectionIdFromDPSToCDS("album-x", CollectionType.FOLDER));
        // RECENT parses to RECENT_YOURS, and an empty string falls back to CUSTOM.
        assertEquals(CollectionType.RECENT_YOURS, converter.convertStringCollectionTypeToEnum("RECENT"));
        assertEquals(CollectionType.CUSTOM, converter.convertStringCollectionTypeToEnum(""));

        // The favorite type's default item filter joins its clauses with AND in exactly this
        // order.
        assertEquals("contentProperties.contentType:image* AND settings.favorite:true AND settings.hidden:false"
                        + " AND kind:FILE AND status:AVAILABLE",
                CollectionType.FAVORITE.getDefaultItemsFilters().toCdsFilterString());
        // The group configuration must search in the GROUPS context with a group criterion, and
        // folder collections filter on folder kind and available status.
        SearchConfiguration group = CollectionType.GROUP.toSearchConfiguration();
        assertEquals("GROUPS", group.getSearchContext().name());
        assertEquals(CollectionType.GROUP, group.getCollectionCriteria().get(0).getCollectionType());
        assertEquals("kind:FOLDER AND status:AVAILABLE",
                CollectionType.FOLDER.toPhotoCollectionConfiguration().getFilters().toCdsFilterString());
    }
}
