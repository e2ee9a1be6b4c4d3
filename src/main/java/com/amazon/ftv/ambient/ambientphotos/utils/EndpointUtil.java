/*
 * Builds and fills in CDS endpoint configurations. A GetEndpointResponse supplies the metadata and
 * content URLs. Each other service URL comes from passing the metadata URL and a fixed path to
 * SystemUtil.replaceUriPath. SystemUtil is taken from the global AmbientComponent; when that
 * component is absent, every derived URL is an empty string. ensureValidConfiguration keeps the
 * URLs that are already set and derives only the null or empty aps, cdrs, dps and suli URLs.
 */
package com.amazon.ftv.ambient.ambientphotos.utils;

import com.amazon.clouddrive.cdasdk.EndpointConfiguration;
import com.amazon.clouddrive.cdasdk.SpecificEndpointConfiguration;
import com.amazon.clouddrive.cdasdk.cds.account.GetEndpointResponse;
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;
import com.google.common.base.Strings;

public final class EndpointUtil {
    private static final String TAG = "EndpointUtil";

    private EndpointUtil() {
    }

    /**
     * Arguments are positional in the order metadata, content, thumbnail, prompto, aps, cdrs, dps,
     * suli, the same order ensureValidConfiguration uses. The content URL therefore also fills the
     * thumbnail slot, and the apacs path fills the suli slot.
     */
    public static EndpointConfiguration endpointConfigurationFromEndpointResponse(GetEndpointResponse endpointResponse) {
        return new SpecificEndpointConfiguration(endpointResponse.getMetadataUrl(),
                endpointResponse.getContentUrl(), endpointResponse.getContentUrl(),
                promptoUrlFromMetadataUrl(endpointResponse.getMetadataUrl()),
                apsUrlFromMetadataUrl(endpointResponse.getMetadataUrl()),
                cdrsUrlFromMetadataUrl(endpointResponse.getMetadataUrl()),
                dpsUrlFromMetadataUrl(endpointResponse.getMetadataUrl()),
                apacsUrlFromMetadataUrl(endpointResponse.getMetadataUrl()));
    }

    /**
     * Null when AmbientLibrary has no component yet; each derivation below then returns "" instead
     * of a URL.
     */
    private static SystemUtil getSystemUtil() {
        AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();
        if (ambientComponent == null) {
            return null;
        }
        return ambientComponent.getSystemUtil();
    }

    /**
     * Each derivation differs only in the path it passes. Here it is
     * drive/v2/device-personalization; cdrs uses drive/v2, prompto drive/v2/photosGroups, aps
     * photoapp and apacs photoapp/apacs.
     */
    static String dpsUrlFromMetadataUrl(String metadataUrl) {
        SystemUtil systemUtil = getSystemUtil();
        if (systemUtil == null) {
            return "";
        }
        return systemUtil.replaceUriPath(metadataUrl, "drive/v2/device-personalization");
    }

    static String cdrsUrlFromMetadataUrl(String metadataUrl) {
        SystemUtil systemUtil = getSystemUtil();
        if (systemUtil == null) {
            return "";
        }
        return systemUtil.replaceUriPath(metadataUrl, "drive/v2");
    }

    static String promptoUrlFromMetadataUrl(String metadataUrl) {
        SystemUtil systemUtil = getSystemUtil();
        if (systemUtil == null) {
            return "";
        }
        return systemUtil.replaceUriPath(metadataUrl, "drive/v2/photosGroups");
    }

    static String apsUrlFromMetadataUrl(String metadataUrl) {
        SystemUtil systemUtil = getSystemUtil();
        if (systemUtil == null) {
            return "";
        }
        return systemUtil.replaceUriPath(metadataUrl, "photoapp");
    }

    static String apacsUrlFromMetadataUrl(String metadataUrl) {
        SystemUtil systemUtil = getSystemUtil();
        if (systemUtil == null) {
            return "";
        }
        return systemUtil.replaceUriPath(metadataUrl, "photoapp/apacs");
    }

    /**
     * Logs at debug level only when a logger exists, because the component, and so its logger, may
     * be null.
     */
    private static void safeLog(Logger logger, String tag, String message) {
        if (logger != null) {
            logger.d(tag, message);
        }
    }

    /**
     * Example: a cached configuration with an empty aps URL and a set cdrs URL gets
     * apsUrlFromMetadataUrl(metadata) for aps, and its cdrs URL is kept unchanged. The metadata,
     * content, thumbnail and prompto URLs are copied as they are into a newly built configuration.
     * If the component is missing, any missing URL is filled with "" and stays empty.
     */
    public static EndpointConfiguration ensureValidConfiguration(EndpointConfiguration endpointConfiguration) {
        AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();
        Logger logger = ambientComponent != null ? ambientComponent.getLogger() : null;
        String apsUrl = endpointConfiguration.getApsServiceUrl();
        if (Strings.isNullOrEmpty(apsUrl)) {
            safeLog(logger, TAG, "EndpointConfiguration have apsServiceUrl missing");
            apsUrl = apsUrlFromMetadataUrl(endpointConfiguration.getMetadataUrl());
        }
        String cdrsUrl = endpointConfiguration.getCdrsServiceUrl();
        if (Strings.isNullOrEmpty(cdrsUrl)) {
            safeLog(logger, TAG, "EndpointConfiguration has cdrsServiceUrl missing");
            cdrsUrl = cdrsUrlFromMetadataUrl(endpointConfiguration.getMetadataUrl());
        }
        String dpsUrl = endpointConfiguration.getDpsServiceUrl();
        if (Strings.isNullOrEmpty(dpsUrl)) {
            safeLog(logger, TAG, "EndpointConfiguration has dpsServiceUrl missing");
            dpsUrl = dpsUrlFromMetadataUrl(endpointConfiguration.getMetadataUrl());
        }
        String suliUrl = endpointConfiguration.getSuliServiceUrl();
        // The suli slot is filled from the apacs path, the same value
        // endpointConfigurationFromEndpointResponse puts in that slot.
        if (Strings.isNullOrEmpty(suliUrl)) {
            safeLog(logger, TAG, "EndpointConfiguration has suliServiceUrl missing");
            suliUrl = apacsUrlFromMetadataUrl(endpointConfiguration.getMetadataUrl());
        }
        return new SpecificEndpointConfiguration(
                endpointConfiguration.getMetadataUrl(),
                endpointConfiguration.getContentUrl(),
                endpointConfiguration.getThumbnailUrl(),
                endpointConfiguration.getPromptoServiceUrl(),
                apsUrl,
                cdrsUrl,
                dpsUrl,
                suliUrl);
    }
}
