/*
 * Specializes CallUtil for thumbnail requests: it reports the CDTS service and builds the query
 * map for a ThumbnailRequest.
 */
package com.amazon.clouddrive.cdasdk.cdts;

import com.amazon.clouddrive.cdasdk.CallUtil;
import com.amazon.clouddrive.cdasdk.ClientConfig;
import com.amazon.clouddrive.cdasdk.SdkMetrics;

import java.util.LinkedHashMap;
import java.util.Map;

public class CDTSCallUtil extends CallUtil<ThumbnailRequest> {

    public CDTSCallUtil(ClientConfig clientConfig) {
        super(clientConfig);
    }

    @Override
    protected SdkMetrics.Service getMetricsService() {
        return SdkMetrics.Service.CDTS;
    }

    /**
     * ownerId, viewBox as "{width}x{height}", fit and quality; the node id goes into the path.
     */
    @Override
    protected Map<String, String> getQueryParameters(final ThumbnailRequest request) {
        // LinkedHashMap keeps insertion order, so the map iterates ownerId, viewBox, fit, quality.
        // Each null field is skipped rather than sent empty.
        Map<String, String> queryParameters = new LinkedHashMap<>();
        if (request.getOwnerId() != null) {
            queryParameters.put("ownerId", request.getOwnerId());
        }
        if (request.getViewBox() != null) {
            // For example, a 640 by 480 box becomes viewBox=640x480.
            queryParameters.put("viewBox", request.getViewBox().getWidth() + "x" + request.getViewBox().getHeight());
        }
        if (request.getFitType() != null) {
            // Sends the enum constant's name, so Bound goes out as the text Bound.
            queryParameters.put("fit", request.getFitType().name());
        }
        if (request.getQuality() != null) {
            queryParameters.put("quality", String.valueOf(request.getQuality()));
        }
        return queryParameters;
    }
}
