/*
 * CallUtil for device personalization requests. It only sets the SdkMetrics service to DPS, and
 * one instance is shared by all DPS call groups.
 */
package com.amazon.clouddrive.cdasdk.dps;

import com.amazon.clouddrive.cdasdk.CallUtil;
import com.amazon.clouddrive.cdasdk.ClientConfig;
import com.amazon.clouddrive.cdasdk.SdkMetrics;
import com.amazon.clouddrive.cdasdk.dps.common.DPSRequest;

public class DPSCallUtil extends CallUtil<DPSRequest> {

    public DPSCallUtil(ClientConfig clientConfig) {
        super(clientConfig);
    }

    @Override
    protected SdkMetrics.Service getMetricsService() {
        return SdkMetrics.Service.DPS;
    }
}
