/*
 * Fetches ads for named placements from the backend service and records counters about each fetch.
 * The constructor configures the service client once with the connection factory, a three-second
 * timeout and an endpoint chosen from global settings and the marketplace region. getAds builds a
 * request, calls the client, logs any per-item errors and records latency and success. It then
 * returns the ads, or counts a failure and rethrows it.
 */
package com.amazon.setu.androidclientlibrary.remote;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.amazon.CoralAndroidClient.Connector.HttpURLConnectionFactory;
import com.amazon.CoralAndroidClient.Exception.CoralException;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.adssetupublicwrapperservice.api.AdsSetuPublicWrapperServiceClientImp;
import com.amazon.adssetuservice.AdFetchException;
import com.amazon.adssetuservice.Device;
import com.amazon.adssetuservice.GetAdsByPlacementsRequest;
import com.amazon.adssetuservice.GetAdsByPlacementsResponse;
import com.amazon.adssetuservice.Item;
import com.amazon.adssetuservice.TilePlacement;
import com.amazon.adssetuservice.UnifiedBaseAd;
import com.amazon.setu.androidclientlibrary.metrics.Metrics;
import com.amazon.setu.androidclientlibrary.metrics.MetricsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Communicates with the backend Setu service
 */
public class RemoteDataSource {
    private static final String TAG = "SetuClientLibrary::" + RemoteDataSource.class.getSimpleName();

    /**
     * Every placement in a request gets this ad role; createRequest takes no parameter for
     * another.
     */
    private static final String DEFAULT_AD_ROLE = "mainAd";
    private static final String DEVICE_ATTRIBUTES = "deviceAttributes";
    private static final String COMPETITIVE_SEPARATION_PR_ID = "competitiveSeparationPrId";

    private static final String PROD_KEY_NA = "https://ad-proxy.example";
    private static final String PROD_KEY_EU = "https://ad-proxy-eu.example";
    private static final String PROD_KEY_FE = "https://ad-proxy-fe.example";
    private static final String BETA_KEY_NA = "https://ad-proxy.integ.example";
    private static final String GAMMA_KEY_NA = "https://ad-proxy-gamma.example";
    private static final String GAMMA_KEY_EU = "https://ad-proxy-eu-gamma.example";
    private static final String GAMMA_KEY_FE = "https://ad-proxy-fe-gamma.example";

    /**
     * Accepted values of the stage setting, compared after getStage lowercases and trims it; any
     * other value makes getEndpoint throw.
     */
    private static final String STAGE_PROD = "prod";
    private static final String STAGE_BETA = "beta";
    private static final String STAGE_GAMMA = "gamma";

    private static final String STAGE_DEFAULT = STAGE_PROD;

    /**
     * Name of the global setting read through Settings.Global to pick the stage; when it is
     * absent, prod is used.
     */
    private static final String STAGE = "com.amazon.setu.androidclientlibrary.STAGE";

    /**
     * When set, the ad server's URL for every stage (the local ad server stand-in, for one).
     */
    public static final String ENDPOINT = "com.amazon.setu.androidclientlibrary.ENDPOINT";

    private static final int REQUEST_TIMEOUT_TIME = (int) TimeUnit.SECONDS.toMillis(3);

    private final Context mContext;
    private final String mPfm;
    private final MetricsHelper mMetricsHelper;
    private final AdsSetuPublicWrapperServiceClientImp mClient;

    public RemoteDataSource(
            Context context,
            HttpURLConnectionFactory httpURLConnectionFactory,
            String pfm,
            AdsSetuPublicWrapperServiceClientImp adsSetuPublicWrapperServiceClient,
            MetricsHelper metricsHelper
    ) {
        mContext = context;
        mPfm = pfm;
        mMetricsHelper = metricsHelper;
        mClient = adsSetuPublicWrapperServiceClient;
        // The client is configured in place, so these settings reach every other holder of the
        // same client instance.
        adsSetuPublicWrapperServiceClient.setHttpURLConnectionFactory(httpURLConnectionFactory);
        adsSetuPublicWrapperServiceClient.setRequestTimeout(REQUEST_TIMEOUT_TIME);
        try {
            // getEndpoint can throw a RuntimeException for an unsupported stage, which is not
            // caught here and fails construction; only a NativeException from setEndpoint is
            // logged and swallowed.
            adsSetuPublicWrapperServiceClient.setEndpoint(getEndpoint());
        } catch (NativeException e) {
            Log.e(TAG, "Failed to set endpoint", e);
        }
    }

    public List<UnifiedBaseAd> getAds(List<String> placements, String deviceAttributes, String competitiveSeparationPrId) throws CoralException, NativeException {

        // The start time is taken before the request is built, so request building counts toward
        // latency.
        long startTime = System.currentTimeMillis();

        GetAdsByPlacementsRequest getAdsByPlacementsRequest = createRequest(
                placements,
                deviceAttributes,
                competitiveSeparationPrId
        );

        GetAdsByPlacementsResponse getAdsByPlacementsResponse;
        List<UnifiedBaseAd> setuAds = new ArrayList<>();

        try {
            getAdsByPlacementsResponse = mClient.getAdsByPlacements(getAdsByPlacementsRequest);
            if (getAdsByPlacementsResponse == null) {
                // A null response is counted under its own name and then turned into a
                // CoralException, which the catch below also counts as a failed fetch before
                // rethrowing.
                mMetricsHelper.record(Metrics.GET_ADS_GETS_NULL_RESPONSE, 1);
                throw new CoralException("GetAdsByPlacementsResponse is null");
            }
            // Per-item errors are only logged; they do not stop the method, and any ads in the
            // same response are still returned.
            if (getAdsByPlacementsResponse.getErrorList() != null && getAdsByPlacementsResponse.getErrorList().size() > 0) {
                Log.e(TAG, "Error List: ");
                for (AdFetchException adFetchException : getAdsByPlacementsResponse.getErrorList()) {
                    Log.e(TAG, "Message: " + adFetchException.getMessage() + "\n Status Code: " + adFetchException.getStatusCode());
                }
            }
            // Latency is recorded only for non-null responses; a start at 1000 ms and a return at
            // 1450 ms records 450.
            mMetricsHelper.record(Metrics.GET_ADS_LATENCY, System.currentTimeMillis() - startTime);

            if (getAdsByPlacementsResponse.getAds() != null && getAdsByPlacementsResponse.getAds().size() > 0) {
                setuAds.addAll(getAdsByPlacementsResponse.getAds());
                // Success is 1 when at least one ad arrived and 0 for a null or empty ad list,
                // even though the call itself returned normally.
                mMetricsHelper.record(Metrics.GET_ADS_SUCCESS, 1);
            } else {
                mMetricsHelper.record(Metrics.GET_ADS_SUCCESS, 0);
            }

        } catch (CoralException | NativeException exception) {
            // Failures are logged, counted as success 0 and rethrown unchanged, so callers see the
            // original exception type.
            Log.e(TAG, "Exception: " + exception);
            mMetricsHelper.record(Metrics.GET_ADS_SUCCESS, 0);
            throw exception;
        }

        return setuAds;
    }

    /**
     * Builds one item per placement, using the placement name as both the item id and the tile
     * placement name, so duplicate placements produce duplicate ids. Device attributes go in the
     * device's ext map and the separation id in the request's ext map, each under one fixed key. A
     * null placements list throws NullPointerException in the loop.
     */
    private GetAdsByPlacementsRequest createRequest(List<String> placements, String deviceAttributes, String competitiveSeparationPrId) {
        GetAdsByPlacementsRequest getAdsByPlacementsRequest = new GetAdsByPlacementsRequest();
        List<Item> items = new ArrayList<>();
        for (String placement : placements) {

            Item item = new Item();

            TilePlacement tilePlacement = new TilePlacement();
            tilePlacement.setPlacementName(placement);

            tilePlacement.setAdRole(DEFAULT_AD_ROLE);

            item.setId(placement);
            item.setPlacement(tilePlacement);
            items.add(item);
        }
        getAdsByPlacementsRequest.setItems(items);

        com.amazon.adssetuservice.Context context = new com.amazon.adssetuservice.Context();

        Device device = new Device();
        Map<String, String> deviceAttributesMap = new HashMap<>();
        deviceAttributesMap.put(DEVICE_ATTRIBUTES, deviceAttributes);

        device.setExt(deviceAttributesMap);

        context.setDevice(device);

        getAdsByPlacementsRequest.setContext(context);

        Map<String, String> ext = new HashMap<>();
        ext.put(COMPETITIVE_SEPARATION_PR_ID, competitiveSeparationPrId);

        getAdsByPlacementsRequest.setExt(ext);

        return getAdsByPlacementsRequest;
    }

    /**
     * Reads the stage setting, falls back to prod when it is absent, and normalises it, so " Gamma
     * " becomes "gamma".
     */
    private String getStage() {
        String stage = Settings.Global.getString(mContext.getContentResolver(), STAGE);
        if (stage == null) {
            stage = STAGE_DEFAULT;
        }

        stage = stage.toLowerCase(Locale.US).trim();
        return stage;
    }

    // Picks the endpoint from the configured stage and the OPF region of the marketplace
    private String getEndpoint() {
        // An endpoint setting, when present, is returned as given, skipping both the stage and the
        // region lookup.
        String endpointSetting = Settings.Global.getString(mContext.getContentResolver(), ENDPOINT);
        if (endpointSetting != null) {
            return endpointSetting;
        }
        String stage = getStage();
        // The region comes from the marketplace id given to the constructor; a JP id yields fe, so
        // prod picks the FE endpoint and gamma the FE gamma endpoint.
        String region = AmazonMarketplace.getOPFRegionFromPFM(mPfm);

        String endpoint;
        switch (stage) {
            case STAGE_PROD:
                switch (region) {
                    case AmazonMarketplace.OPF_REGION_EU:
                        endpoint = PROD_KEY_EU;
                        break;
                    case AmazonMarketplace.OPF_REGION_FE:
                        endpoint = PROD_KEY_FE;
                        break;
                    case AmazonMarketplace.OPF_REGION_NA:
                        endpoint = PROD_KEY_NA;
                        break;
                    default:
                        // In prod an unknown region falls back to NA and records
                        // OPF_REGION_UNKNOWN; gamma's default covers both na and unknown, with no
                        // counter.
                        endpoint = PROD_KEY_NA;
                        mMetricsHelper.record(Metrics.OPF_REGION_UNKNOWN, 1);
                }
                break;
            case STAGE_BETA:
                endpoint = BETA_KEY_NA;
                break;
            case STAGE_GAMMA:
                switch (region) {
                    case AmazonMarketplace.OPF_REGION_EU:
                        endpoint = GAMMA_KEY_EU;
                        break;
                    case AmazonMarketplace.OPF_REGION_FE:
                        endpoint = GAMMA_KEY_FE;
                        break;
                    default:
                        endpoint = GAMMA_KEY_NA;
                }
                break;
            default:
                // Reached for any stage other than prod, beta or gamma, such as "staging"; the
                // exception escapes the constructor.
                throw new RuntimeException("Not supported stage.");
        }

        return endpoint;
    }
}
