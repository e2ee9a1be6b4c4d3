/*
 * Specializes the shared call helper for this service. It tags metrics with the SULI service,
 * fills in request defaults before a call, and turns an HTTP error body into a SuliException when
 * that body parses as a SuliError.
 */
package com.amazon.clouddrive.cdasdk.suli;

import com.amazon.clouddrive.cdasdk.CallUtil;
import com.amazon.clouddrive.cdasdk.ClientConfig;
import com.amazon.clouddrive.cdasdk.CloudDriveException;
import com.amazon.clouddrive.cdasdk.SdkMetrics;
import com.amazon.clouddrive.cdasdk.suli.common.APACSRequest;
import com.amazon.clouddrive.cdasdk.suli.common.ResourceVersion;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public class SuliCallsUtil extends CallUtil<APACSRequest> {

    static final ResourceVersion DEFAULT_VERSION = ResourceVersion.V1;

    private static final String TAG = "SuliCallsUtil";

    public SuliCallsUtil(ClientConfig clientConfig) {
        super(clientConfig);
    }

    @Override
    protected SdkMetrics.Service getMetricsService() {
        return SdkMetrics.Service.SULI;
    }

    @Override
    protected void initRequest(final APACSRequest request) {
        // Only null fields are filled, so values the caller set are kept; the language comes from
        // the JVM default locale, for example en_US.
        if (request.getLang() == null) {
            request.setLang(Locale.getDefault().toString());
        }
        if (request.getResourceVersion() == null) {
            request.setResourceVersion(DEFAULT_VERSION);
        }
        if (request.getDevicePlatform() == null) {
            request.setDevicePlatform(getClientConfig().getSuliDevicePlatform());
        }
    }

    @Override
    protected CloudDriveException parseHttpException(final HttpException e, final ResponseBody errorBody) {
        SuliError error = null;
        try {
            error = new ObjectMapper().readValue(errorBody.byteStream(), SuliError.class);
        } catch (Exception ex) {
            getLogger().w(TAG, "Call response body wasn't able to be recognized/processed", ex);
        }
        // Returning null means no service-specific exception was built; the read failure itself is
        // only logged.
        if (error == null) {
            return null;
        }

        return new SuliException(e, error);
    }
}
