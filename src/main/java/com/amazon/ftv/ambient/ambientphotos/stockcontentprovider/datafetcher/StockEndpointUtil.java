/*
 * Builds the collection-items URL for the stock-content fetcher. It picks a base URL from a
 * two-level table, first by device stage and then by region, and appends a fixed API path. The
 * table is filled once in the static initializer and is immutable afterwards, so lookups need no
 * locking.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher;

import com.amazon.ftv.ambient.ambientphotos.utils.DeviceStage;
import com.amazon.ftv.ambient.ambientphotos.utils.Region;
import com.google.common.collect.ImmutableMap;

/**
 * Maps a device stage and a region to the collection-items URL. In every stage the FE region
 * routes to the JP endpoint.
 */
public class StockEndpointUtil {
    private static final String TAG = "AmbientPhotos-StockEndpointUtil";

    private static final String GET_COLLECTION_ITEMS_API = "/v1/getCollectionItems/";

    /**
     * Outer key is the stage (PROD, GAMMA or BETA) and inner key is the region. Each inner map
     * holds the same four regions and differs only in host.
     */
    private static final ImmutableMap<DeviceStage, ImmutableMap<Region, String>> endpointsMap;

    static {
        ImmutableMap<Region, String> amazonStockBetaEndpoints = new ImmutableMap.Builder<Region, String>()
                .put(Region.US, "https://stock-beta-us.example/prod")
                .put(Region.EU, "https://stock-beta-eu.example/prod")
                .put(Region.JP, "https://stock-beta-jp.example/prod")
                .put(Region.FE, "https://stock-beta-jp.example/prod") // Routes to JP
                .build();

        ImmutableMap<Region, String> amazonStockGammaEndpoints = new ImmutableMap.Builder<Region, String>()
                .put(Region.US, "https://stock-gamma-us.example/prod")
                .put(Region.EU, "https://stock-gamma-eu.example/prod")
                .put(Region.JP, "https://stock-gamma-jp.example/prod")
                .put(Region.FE, "https://stock-gamma-jp.example/prod") // Routes to JP
                .build();

        ImmutableMap<Region, String> amazonStockProdEndpoints = new ImmutableMap.Builder<Region, String>()
                .put(Region.US, "https://stock-prod-us.example/prod")
                .put(Region.EU, "https://stock-prod-eu.example/prod")
                .put(Region.JP, "https://stock-prod-jp.example/prod")
                .put(Region.FE, "https://stock-prod-jp.example/prod") // Routes to JP
                .build();

        endpointsMap = new ImmutableMap.Builder<DeviceStage, ImmutableMap<Region, String>>()
                .put(DeviceStage.PROD, amazonStockProdEndpoints)
                .put(DeviceStage.GAMMA, amazonStockGammaEndpoints)
                .put(DeviceStage.BETA, amazonStockBetaEndpoints)
                .build();
    }

    protected String getApiUrl(DeviceStage deviceStage, Region region) {
        return endpointsMap.get(deviceStage).get(region) + GET_COLLECTION_ITEMS_API;
    }
}
