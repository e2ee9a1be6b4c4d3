/*
 * Maps a marketplace id string to a service Region through a fixed immutable table built once when
 * the class loads. Any id not in the table, including null, is logged as an error and resolved to
 * Region.US.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher;

import com.amazon.ftv.ambient.ambientphotos.utils.Region;
import com.google.common.collect.ImmutableMap;

import timber.log.Timber;

public class MarketplaceUtil {
    private static final String TAG = "AmbientPhotos-MarketplaceUtil";
    private static final ImmutableMap<String, Region> MKT_REG_MAP;

    // Marketplace id to service region
    static {
        // Several ids share a region, but each id may appear only once, since
        // ImmutableMap.Builder.build() throws on a repeated key.
        MKT_REG_MAP = new ImmutableMap.Builder<String, Region>()
            .put("A39IBJ37TRP1C6", Region.FE)
            .put("A2Q3Y263D00KWC", Region.US)
            .put("A2EUQ1WTGCTBG2", Region.US)
            .put("AAHKV2X7AFYLW", Region.CN)
            .put("A13V1IB3VIYZZH", Region.EU)
            .put("A1PA6795UKMFR9", Region.EU)
            .put("A21TJRUUN4KGV", Region.EU)
            .put("APJ6JRA9NG5V4", Region.EU)
            .put("A1VC38T7YXB528", Region.JP)
            .put("A1AM78C64UM0Y8", Region.US)
            .put("A1805IZSGTT6HS", Region.EU)
            .put("AD2EMQ3L3PG8S", Region.FE)
            .put("A1RKKUPIHCS9HS", Region.EU)
            .put("A1F83G8C2ARO7P", Region.EU)
            .put("ATVPDKIKX0DER", Region.US)
            .build();
    }

    protected Region getRegionFromMarketplaceId(String marketplaceId) {
        Region region = MKT_REG_MAP.get(marketplaceId);
        // Unknown ids fall back to US, so the method never returns null; for example, an id absent
        // from the table yields Region.US after one error log.
        if (region == null) {
            Timber.e("%s is missing. Using US by default.", marketplaceId);
            region = Region.US;
        }
        return region;
    }
}
