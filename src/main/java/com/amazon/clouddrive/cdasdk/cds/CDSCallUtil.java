/*
 * CallUtil for any request type extending CloudDriveRequest. It fixes the SdkMetrics service to
 * CDS and inherits everything else, so one instance can serve several call groups.
 */
package com.amazon.clouddrive.cdasdk.cds;

import com.amazon.clouddrive.cdasdk.CallUtil;
import com.amazon.clouddrive.cdasdk.ClientConfig;
import com.amazon.clouddrive.cdasdk.SdkMetrics;
import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveRequest;

public class CDSCallUtil<T extends CloudDriveRequest> extends CallUtil<T> {

    public CDSCallUtil(ClientConfig clientConfig) {
        super(clientConfig);
    }

    @Override
    protected SdkMetrics.Service getMetricsService() {
        return SdkMetrics.Service.CDS;
    }
}
