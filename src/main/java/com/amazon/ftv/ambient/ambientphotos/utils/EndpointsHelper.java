/*
 * Resolves the CDS endpoint configuration for the current account and maps it to a region label.
 * initializeEndpointCache keeps an existing cached configuration. It clears the cache for a
 * missing or non-member account, and otherwise fetches a configuration, pushes it to the CDClient
 * and persists it. getEndpointConfiguration returns the cached copy after EndpointUtil fills in
 * missing service URLs; without a cache it makes a blocking CDS getEndpoint call and returns null
 * on failure. getEndpointRegion matches the cached metadata URL against three region identifiers.
 */
package com.amazon.ftv.ambient.ambientphotos.utils;

import com.amazon.clouddrive.cdasdk.CDClient;
import com.amazon.clouddrive.cdasdk.EndpointConfiguration;
import com.amazon.clouddrive.cdasdk.cds.account.GetEndpointRequest;
import com.amazon.clouddrive.cdasdk.cds.account.GetEndpointResponse;
import com.amazon.ftv.ambient.ambientphotos.AmbientContext;
import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.google.common.base.Strings;

import java.io.InterruptedIOException;
import java.util.HashMap;
import java.util.Map;

public class EndpointsHelper {
    public static final String FE_ENDPOINT_REGION = "FE";
    public static final String NA_ENDPOINT_REGION = "NA";
    public static final String EU_ENDPOINT_REGION = "EU";

    private static final String TAG = "EndpointsHelper";

    private static final String NA_ENDPOINT = "us-east-1";
    private static final String EU_ENDPOINT = "eu-west-1";
    private static final String FE_ENDPOINT = "us-west-2";
    /**
     * Maps a region identifier found in a metadata URL to its region label; filled once in the
     * static block.
     */
    private static final Map<String, String> ENDPOINT_REGION_MAP = new HashMap<>();

    private final CDClient cdClient;
    private final SettingsPreferences settingsPreferences;
    private final AmbientContext ambientContext;
    private final Logger logger;

    static {
        ENDPOINT_REGION_MAP.put(NA_ENDPOINT, NA_ENDPOINT_REGION);
        ENDPOINT_REGION_MAP.put(EU_ENDPOINT, EU_ENDPOINT_REGION);
        ENDPOINT_REGION_MAP.put(FE_ENDPOINT, FE_ENDPOINT_REGION);
    }

    public EndpointsHelper(CDClient cdClient,
            SettingsPreferences settingsPreferences,
            Logger logger,
            AmbientContext ambientContext) {
        this.cdClient = cdClient;
        this.settingsPreferences = settingsPreferences;
        this.logger = logger;
        this.ambientContext = ambientContext;
    }

    public void initializeEndpointCache() {
        // When a cached configuration exists, the method returns here and does not push it to the
        // CDClient.
        if (settingsPreferences.getEndpointConfiguration() != null) {
            logger.d(TAG, "initializeEndpointCache - cached data present. Using.");
            return;
        }

        String accountId = ambientContext.getAccountId();
        // Without a usable account the cache is cleared, so getEndpointRegion then returns null.
        if (Strings.isNullOrEmpty(accountId) || ambientContext.isNonMemberAccount(accountId)) {
            logger.w(TAG, "initializeEndpointCache - No cached data and no valid account.");
            removeCachedEndpoint();
            return;
        }

        // The cache was just found empty, so this goes to the CDS fetch path of
        // getEndpointConfiguration.
        EndpointConfiguration endpointConfiguration = getEndpointConfiguration();
        if (endpointConfiguration != null) {
            logger.d(TAG, "initializeEndpointCache - updating endpoint config.");
            cdClient.updateEndpointConfiguration(endpointConfiguration);
            // Once this is persisted, later calls take the cached branches of this method and
            // getEndpointConfiguration.
            settingsPreferences.setEndpointConfiguration(endpointConfiguration);
        } else {
            logger.w(TAG, "initializeEndpointCache - NULL endpoint configuration received.");
        }
    }

    public EndpointConfiguration getEndpointConfiguration() {
        EndpointConfiguration cdsEndpointConfiguration = settingsPreferences.getEndpointConfiguration();
        if (cdsEndpointConfiguration != null) {
            logger.d(TAG, "Cached EndpointConfiguration found");
            // The filled-in copy is returned but not written back, so it is rebuilt on every call.
            return EndpointUtil.ensureValidConfiguration(cdsEndpointConfiguration);
        }

        logger.d(TAG, "Fetching EndpointConfiguration from CDS");
        try {
            GetEndpointRequest endpointRequest = new GetEndpointRequest();
            // blockingGet holds the calling thread until the request completes or fails.
            GetEndpointResponse getEndpointResponse = cdClient.getCDSCalls().getAccountCalls().getEndpoint(endpointRequest).blockingGet();
            cdsEndpointConfiguration = EndpointUtil.endpointConfigurationFromEndpointResponse(getEndpointResponse);
            return cdsEndpointConfiguration;
        } catch (Exception getEndpointException) {
            // Only an InterruptedIOException cause is logged as a warning; both branches fall
            // through to the null return.
            if (getEndpointException.getCause() instanceof InterruptedIOException) {
                logger.w(TAG, "InterruptedIOException while attempting getEndpoints fetch. ", getEndpointException);
            } else {
                // This is an exceptional error, not a high latency issue.
                logger.e(TAG, "Error occurred while requesting endpoints.", getEndpointException);
            }
        }
        return null;
    }

    public void removeCachedEndpoint() {
        settingsPreferences.removeEndpointConfiguration();
    }

    /**
     * Get the endpoint/region for the cached endpoint configuration.
     *
     * @return The endpoint region (NA, EU, or FE). This will be NULL if no endpoint
     * configuration is set.
     */
    public String getEndpointRegion() {
        EndpointConfiguration endpointConfiguration = settingsPreferences.getEndpointConfiguration();
        if (endpointConfiguration == null) {
            logger.d(TAG, "Endpoint configuration is null, returning null for endpoint.");
            return null;
        }

        String metadataUrl = endpointConfiguration.getMetadataUrl();
        // HashMap order is unspecified, so the first key found in the URL wins. For example, a
        // metadata URL containing eu-west-1 yields EU, and a URL containing none of the keys
        // yields null.
        for (String endpoint : ENDPOINT_REGION_MAP.keySet()) {
            if (metadataUrl.contains(endpoint)) {
                return ENDPOINT_REGION_MAP.get(endpoint);
            }
        }

        logger.w(TAG, "No endpoint configuration found for this region. Returning null endpoint.");
        return null;
    }
}
