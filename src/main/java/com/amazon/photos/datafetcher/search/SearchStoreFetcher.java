/*
 * Turns a search configuration into one remote collection-contents request and maps the reply into
 * a page of CollectionContents. fetch converts each criterion's collection id to the remote
 * service's form. It then builds the request with paging token, limit, device identity, optional
 * viewport and layout algorithms, and a contents generation rule, and maps the response. A
 * response carrying layout groups is parsed per group for the device's screen viewport, using a
 * node-id map to turn layout ids into MediaItems; a response without layouts yields one legacy
 * single item per node. The screen size is read once and reused for both the request viewport and
 * the response lookup, so the two match.
 */
package com.amazon.photos.datafetcher.search;

import android.content.res.Resources;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.amazon.clouddrive.cdasdk.CDClient;
import com.amazon.clouddrive.cdasdk.dps.collections.CollectionContentsResponse;
import com.amazon.clouddrive.cdasdk.dps.collections.GetCollectionContentsRequest;
import com.amazon.clouddrive.cdasdk.dps.common.CompositeLayoutAlgorithm;
import com.amazon.clouddrive.cdasdk.dps.common.CompositeMatchingAlgorithm;
import com.amazon.clouddrive.cdasdk.dps.common.ExtendedNodeInfo;
import com.amazon.clouddrive.cdasdk.dps.common.Layout;
import com.amazon.clouddrive.cdasdk.dps.common.LayoutGroup;
import com.amazon.clouddrive.cdasdk.dps.common.LayoutMetadata;
import com.amazon.clouddrive.cdasdk.dps.common.Viewport;
import com.amazon.photos.datafetcher.DataServiceConsistencyConverter;
import com.amazon.photos.datafetcher.model.CollectionContents;
import com.amazon.photos.datafetcher.model.LegacySingleCollectionContents;
import com.amazon.photos.datafetcher.model.MediaItem;
import com.amazon.photos.datafetcher.model.SmartCroppingCollageCollectionContents;
import com.amazon.photos.datafetcher.model.SmartCroppingCollectionContents;
import com.amazon.photos.datafetcher.store.PagedStoreResults;
import com.amazon.photos.datafetcher.store.RemoteStoreFetcher;
import com.amazon.photos.datafetcher.store.StoreKey;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class responsible for fetching search collection contents from a remote store.
 */
public class SearchStoreFetcher extends RemoteStoreFetcher<CollectionContents, SearchConfiguration> {

    private static final String TAG = "SearchStoreFetcher";
    /**
     * Captured once at class load from the system display metrics, so every viewport built by
     * getViewport has the same size for the life of the process.
     */
    private final static int FIRE_TV_DEVICE_HEIGHT = Resources.getSystem().getDisplayMetrics().heightPixels;
    private final static int FIRE_TV_DEVICE_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;
    /**
     * Supplies the device type id and serial number sent with every request.
     */
    private final BasicDeviceInfo basicDeviceInfo;
    /**
     * Sent as the contents generation rule when shuffle is off; the random rule below is sent when
     * it is on.
     */
    private static final String ROUND_ROBIN_CONTENT_GENERATION_RULE = "roundRobin";
    private static final String RANDOM_CONTENT_GENERATION_RULE = "random";

    public SearchStoreFetcher(@NonNull CDClient client, @NonNull DataServiceConsistencyConverter dataServiceConsistencyConverter, @NonNull BasicDeviceInfo basicDeviceInfo) {
        super(client, dataServiceConsistencyConverter);
        this.basicDeviceInfo = basicDeviceInfo;
    }

    @Override
    public Single<PagedStoreResults<CollectionContents>> fetch(StoreKey<SearchConfiguration> storeKey) {
        // Each store key produces exactly one remote call, with the key's token selecting the
        // page.
        return fetchCollectionContentsUsingDPS(storeKey);
    }

    /**
     * Fetch a list of collections using DPS
     */
    private Single<PagedStoreResults<CollectionContents>> fetchCollectionContentsUsingDPS(StoreKey<SearchConfiguration> storeKey) {
        SearchConfiguration searchConfiguration = storeKey.getRequestObject();

        DataServiceConsistencyConverter consistencyConverter = this.getDataServiceConsistencyConverter();
        List<String> collectionIdList = new ArrayList<>();
        // Criteria with a null or empty id are skipped, so a configuration holding only type-only
        // criteria sends an empty id list. The rest keep their order and are converted from the
        // CDS id form to the DPS form according to their collection type.
        for (SearchablePhotoCollectionCriteria criteria : searchConfiguration.getCollectionCriteria()) {
            String collectionId = criteria.getId();
            if (collectionId != null && collectionId.length() != 0) {
                collectionId = consistencyConverter.convertCollectionIdFromCDSToDPS(collectionId, criteria.getCollectionType());
                collectionIdList.add(collectionId);
            }
        }

        GetCollectionContentsRequest getCollectionContentsRequest = getCollectionContentsRequest(collectionIdList, storeKey, searchConfiguration);
        // The response is mapped on success; on error no fallback value is produced, because the
        // handler throws a RuntimeException wrapping the cause, so the Single still ends in an
        // error.
        return getCdClient().getDPSCalls().getCollectionCalls().getCollectionContents(getCollectionContentsRequest)
                .map(this::getPagedStoreResultsOfCollectionContentsFromResponse).onErrorReturn(t -> {
                    throw new RuntimeException(t);
                });
    }

    private PagedStoreResults<CollectionContents> getPagedStoreResultsOfCollectionContentsFromResponse(CollectionContentsResponse collectionContentsResponse) {
        // Lookup table for the layout path only; the legacy path reads the nodes list directly.
        Map<String, ExtendedNodeInfo> nodeIdToNodeInfoMap = setupNodeIdToNodeInfoMap(collectionContentsResponse);
        List<CollectionContents> collectionContentsList;

        // A non-null layouts list, even an empty one, selects the layout path and can give an
        // empty page; only a null list falls back to one item per node.
        if (collectionContentsResponse.getLayouts() != null) {
            Log.d(TAG, "Layouts present in GetCollectionContents response");
            collectionContentsList = parseCollectionContentsFromLayoutGroups(collectionContentsResponse.getLayouts(), nodeIdToNodeInfoMap);
        } else {
            Log.d(TAG, "Only single items present in GetCollectionContents response");
            collectionContentsList = getLegacySingleCollectionContentsList(collectionContentsResponse);
        }
        // Count is the number of contents in this page, not a total; two groups each yielding one
        // collage give count 2. Both tokens pass through unchanged for later page requests.
        long count = collectionContentsList.size();
        return new PagedStoreResults<>(count, collectionContentsList, collectionContentsResponse.getNextToken(), collectionContentsResponse.getPreviousToken());
    }

    /**
     * Generate getCollectionContent request
     */
    @VisibleForTesting
    GetCollectionContentsRequest getCollectionContentsRequest(List<String> collectionIdList, StoreKey<SearchConfiguration> storeKey, SearchConfiguration searchConfiguration) {
        GetCollectionContentsRequest getCollectionContentsRequest = new GetCollectionContentsRequest();
        getCollectionContentsRequest.setCollectionIds(collectionIdList);
        getCollectionContentsRequest.setNextToken(storeKey.getToken());
        getCollectionContentsRequest.setDeviceType(basicDeviceInfo.getEncryptedDeviceTypeId());
        getCollectionContentsRequest.setDsn(basicDeviceInfo.getDeviceSerialNumber());

        Integer requestLimit = storeKey.getLimit();
        // A null, zero or negative limit leaves the limit unset on the request.
        if (requestLimit != null && requestLimit > 0) {
            getCollectionContentsRequest.setLimit(requestLimit);
        }

        // set up viewport if composite photos or collages are enabled
        if (searchConfiguration.isCompositePhotosEnabled() || searchConfiguration.isCollagesEnabled()) {
            getCollectionContentsRequest.setPrimaryViewport(getViewport());
            // The layout algorithm is V4 whenever collages are on, and V3 only when composite
            // photos are on without collages.
            CompositeLayoutAlgorithm layoutAlgo =
                    searchConfiguration.isCollagesEnabled() ? CompositeLayoutAlgorithm.V4 : CompositeLayoutAlgorithm.V3;
            getCollectionContentsRequest.setCompositeLayoutAlgorithm(layoutAlgo);
            getCollectionContentsRequest.setCompositeMatchingAlgorithm(CompositeMatchingAlgorithm.PROVIDER);
        }

        // The rule is always set, so every request names one of the two constants.
        getCollectionContentsRequest.setContentsGenerationRule(
                searchConfiguration.isShuffleEnabled() ?
                        RANDOM_CONTENT_GENERATION_RULE :
                        ROUND_ROBIN_CONTENT_GENERATION_RULE);

        return getCollectionContentsRequest;
    }

    /**
     * Nodes are keyed by id; a duplicate id keeps the last node seen, and a null node list gives
     * an empty map, so later lookups return null.
     */
    private Map<String, ExtendedNodeInfo> setupNodeIdToNodeInfoMap(CollectionContentsResponse collectionContentsResponse) {
        Map<String, ExtendedNodeInfo> nodeIdToNodeInfoMap = new HashMap<>();
        if (collectionContentsResponse.getNodes() == null) {
            return nodeIdToNodeInfoMap;
        }
        for (ExtendedNodeInfo extendedNodeInfo : collectionContentsResponse.getNodes()) {
            nodeIdToNodeInfoMap.put(extendedNodeInfo.getId(), extendedNodeInfo);
        }
        return nodeIdToNodeInfoMap;
    }

    /**
     * parse collection contents from Layout Groups
     */
    @VisibleForTesting
    List<CollectionContents> parseCollectionContentsFromLayoutGroups(List<LayoutGroup> layouts, Map<String, ExtendedNodeInfo> nodeIdToNodeInfoMap) {
        List<CollectionContents> collectionContentsList = new ArrayList<>();

        // Built once and reused as the key for every group; a new instance can match map keys only
        // through Viewport equality, not identity.
        Viewport viewport = getViewport();
        // iterate through layout groups and add any layouts
        for (LayoutGroup layoutGroup : layouts) {
            LayoutMetadata layoutMetadata = null;
            List<List<Layout>> layoutListForViewport = null;
            // Only entries for this device's viewport are read; layouts for other screen sizes are
            // ignored.
            Map<Viewport, LayoutMetadata> layoutMetadataForViewportMap = layoutGroup.getLayoutsWithMetadata();
            if (layoutMetadataForViewportMap != null) {
                layoutMetadata = layoutMetadataForViewportMap.get(viewport);
            }
            Map<Viewport, List<List<Layout>>> layoutsPerViewport = layoutGroup.getLayouts();
            if (layoutsPerViewport != null) {
                layoutListForViewport = layoutsPerViewport.get(viewport);
            }
            // The type comes from the metadata when present, else from the group.
            String layoutGroupType = layoutMetadata == null ? layoutGroup.getLayoutType() : layoutMetadata.getLayoutType();
            // Metadata takes precedence: a group with both yields one collage contents and ignores
            // its nested lists. A group with only nested lists, say three inner lists, yields
            // three cropping contents, and a group with neither adds nothing.
            if (layoutMetadata != null || layoutListForViewport != null) {
                Log.d(TAG, "Parsing given layouts for the LayoutType: " + layoutGroupType);
                collectionContentsList.addAll(layoutMetadata != null ?
                        Arrays.asList(parseCollectionContentsFromLayoutMetadata(layoutMetadata, nodeIdToNodeInfoMap, layoutGroupType)) :
                        parseCollectionContentsFromNestedLayoutList(layoutListForViewport, nodeIdToNodeInfoMap, layoutGroupType));
            } else {
                Log.d(TAG, "No layouts present for the LayoutType: " + layoutGroupType);
            }
        }
        return collectionContentsList;
    }

    /**
     * parse collection contents from nested layout list from LayoutGroup
     */
    @VisibleForTesting
    List<CollectionContents> parseCollectionContentsFromNestedLayoutList(List<List<Layout>> sublayoutList, Map<String, ExtendedNodeInfo> nodeIdToNodeInfoMap, String layoutGroupType) {
        List<CollectionContents> collectionContentsList = new ArrayList<>();
        // Each inner list becomes one contents whose media items follow the layouts' order.
        for (List<Layout> layoutList : sublayoutList) {
            List<MediaItem> mediaItemList = getMediaItemsFromSubLayouts(layoutList, nodeIdToNodeInfoMap);
            collectionContentsList.add(new SmartCroppingCollectionContents(mediaItemList, layoutList, layoutGroupType));
        }
        return collectionContentsList;
    }

    /**
     * parse collection contents from layout metadata
     */
    @VisibleForTesting
    CollectionContents parseCollectionContentsFromLayoutMetadata(LayoutMetadata layoutMetadata, Map<String, ExtendedNodeInfo> nodeIdToNodeInfoMap, String layoutGroupType) {
        // All layouts of the metadata form one collage, which also carries its id, url, margin
        // thickness and caption.
        List<Layout> layoutList = layoutMetadata.getLayouts();
        List<MediaItem> mediaItemList = getMediaItemsFromSubLayouts(layoutList, nodeIdToNodeInfoMap);
        return new SmartCroppingCollageCollectionContents(
                mediaItemList,
                layoutMetadata.getId(),
                layoutList,
                layoutGroupType,
                layoutMetadata.getUrl(),
                layoutMetadata.getMarginThickness(),
                layoutMetadata.getCaption());
    }

    /**
     * get legacy collection contents list for non-layout group list in the CollectionContentsResponse
     */
    private List<CollectionContents> getLegacySingleCollectionContentsList(CollectionContentsResponse collectionContentsResponse) {
        List<CollectionContents> legacySingleCollectionContentsList = new ArrayList<>();
        if (collectionContentsResponse.getNodes() != null) {
            // Each node becomes its own contents wrapping one MediaItem, in response order.
            for (ExtendedNodeInfo extendedNodeInfo : collectionContentsResponse.getNodes()) {
                legacySingleCollectionContentsList.add(new LegacySingleCollectionContents(new MediaItem(extendedNodeInfo)));
            }
        }
        return legacySingleCollectionContentsList;
    }

    /**
     * get MediaItems from sub layouts
     */
    @VisibleForTesting
    List<MediaItem> getMediaItemsFromSubLayouts(List<Layout> subLayouts, Map<String, ExtendedNodeInfo> nodeIdToNodeInfoMap) {
        List<MediaItem> mediaItemList = new ArrayList<>();
        for (Layout subLayout : subLayouts) {
            // The layout's id is looked up in the node map; an id absent from the map gives a null
            // node info, which is passed to MediaItem as is.
            ExtendedNodeInfo nodeInfo = nodeIdToNodeInfoMap.get(subLayout.getId());
            mediaItemList.add(new MediaItem(nodeInfo));
        }

        return mediaItemList;
    }

    private Viewport getViewport() {
        // A fresh Viewport each call, built from the cached screen dimensions.
        Viewport viewport = new Viewport();
        viewport.setHeightInPixels(FIRE_TV_DEVICE_HEIGHT);
        viewport.setWidthInPixels(FIRE_TV_DEVICE_WIDTH);
        return viewport;
    }
}
